package com.ti.et.phoenix.print.view;

import com.jidesoft.swing.InfiniteProgressPanel;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.TIDimension;
import com.ti.et.phoenix.utils.ToolkitTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * Dedicated popup dialog to show a progress bar with not-defined length
 * 
 */
public class LoadingPanel extends JDialog implements Runnable
{
    /**
     * Serializable version number for the LoadingPanel.
     */
    private static final long serialVersionUID = 1L;
    
    /** Instance for LoadingPanel. */
    public static LoadingPanel mInstance = null;
    
    /** Logger Instance. */
    private static final Logger LOG = Logger.getLogger("LoadingPanel");
    
    /** Infinite progress indicator. */
    InfiniteProgressPanel mProgBar = null;
    
    /** Content Pane. */
    JPanel mContentPanel = new JPanel();
    
    /** Message shown when loading the Print Dialog. */
    String mPreviewMsg = null;
    
    /** Message shown when printing. */
    String mPrintingMsg = null;
    
    /**
     * gets an static instance of LoadingPanel.
     * @return static LoadingPanel.
     */
    public static LoadingPanel getInstance()
    {
        // Lazy creation with no lock, so this is intended for a single thread such as the Swing
        // event thread.
        if (null == mInstance)
        {
            mInstance = new LoadingPanel();
        }
        return mInstance;
    }
    
    /**
     * Clears the instance of LoadingPanel.
     */
    public static void clearOnExit()
    {
        if (null != mInstance)
        {
            // The dialog is hidden before dispose so the progress animation stops; clearing the
            // field lets the next getInstance build a new dialog.
            mInstance.showDialog(false);
            mInstance.dispose();
        }
        mInstance = null;
    }
    
    /**
     * Constructor.
     */
    public LoadingPanel()
    {
        try
        {
            setSize(200, 100);
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            setUndecorated(true);
            getRootPane().setWindowDecorationStyle(JRootPane.INFORMATION_DIALOG);
            setAlwaysOnTop(true);
            
            mProgBar = new InfiniteProgressPanel();
            mProgBar.setMinimumSize(new TIDimension(100, 100));
            mPreviewMsg = MessageUtils
                    .lookupMessage("printDialog.msg.loading");
            mPrintingMsg = MessageUtils
                    .lookupMessage("printDialog.msg.printing");
            
            mContentPanel.setLayout(new GridLayout());
            mContentPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                Color.BLACK));
            mContentPanel.add(mProgBar);
            this.setContentPane(mContentPanel);
        }
        catch (Exception ex)
        {
            LOG.warning("Issue initializing progress dialog. " + ex);
        }
    }

    /**
     * Shows and starts, or stops and hides, the progress window.
     * @param visible
     *            Whether it should be shown or hidden
     */
    public synchronized void showDialog(boolean visible)
    {
        try
        {
            if (visible)
            {
                mProgBar.start();
                // The position is worked out on every show, so the dialog stays centred if the
                // screen size changes.
                this.setLocation(this.getPosition());
            }
            else
            {
                mProgBar.stop();
            }
            mProgBar.setVisible(visible);
            setVisible(visible);
            // Modality is set after visibility changes, so a show call does not block here; the
            // dialog becomes modal only for later showings.
            setModal(visible);
        }
        catch (Exception e)
        {
            LOG.severe("Cannot show progress dialog. Cause: " + e);
        }
    }
    
    /**
     * Method that returns the point at which the progress bar
     * should appear on the screen, centered.
     * @return Point specifying x,y. 
     */
    public java.awt.Point getPosition()
	{
		return getCenterXY();
	}
    
    /**
     * Method finding the center of the screen.
     * @return a point designating the center of the screen.
     */
    private Point getCenterXY()
	{
    	Point returnPoint = new Point(0,0);
    	try
    	{
	    	Dimension screen = ToolkitTools.getScreenSize();
	    	// Centres on the whole screen, e.g. a 1920x1080 screen with this 200x100 dialog gives
	    	// (860, 490). If the screen size cannot be read, (0,0) is used.
	    	int x = (screen.width - this.getWidth()) / 2;
	        int y = (screen.height - this.getHeight()) / 2;
	        returnPoint.x = x;
	        returnPoint.y = y;
    	}
    	catch(Exception ex)
    	{
    		LOG.warning("Issue centering print dialog " + ex);
    	}
        return returnPoint;        
	}

	/**
	 * Hides the dialog after a short platform-dependent delay.
	 */
	public void run()
	{
		 // The short wait keeps the indicator visible briefly before hiding; the Mac delay is
		 // longer. If interrupted, the dialog is still hidden straight away.
		 try
	        {
			    if (PlatformManagement.isMac())
			    {
			        Thread.sleep(800);
			    }
			    else
			    {
				    Thread.sleep(500);
			    }
	        }
	        catch (InterruptedException e)
	        {
	            e.printStackTrace();
	        }
	        
	        this.showDialog(false);		
	}
}
