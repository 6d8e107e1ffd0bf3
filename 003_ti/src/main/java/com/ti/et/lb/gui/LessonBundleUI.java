/*
 * Provides one shared lesson bundle UI object that, once configure has supplied its flyout,
 * utility, window factory and message lookup, forwards flyout calls to the flyout, opens bundle
 * windows through the factory, and asks before opening a packaged bundle's folder. It also ties
 * the flyout to a host window by hiding it or bringing it to front as that window changes. The
 * constructor sets nothing, so configure must run before any other instance method, or those calls
 * will throw NullPointerException.
 */
package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.actions.OpenFileInWS1Action;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This implementation is a singleton and so has a private constructor. There is a getInstance()
 * method which returns an instance of this class.
 */
public class LessonBundleUI implements ILessonBundleUI {
    
    /**
     * Created lazily by getInstance and stays null until its first call.
     */
    private static LessonBundleUI sLessonBundleUI;
    private ILessonBundleFactory lbFactory;
    private ILBResourceManagement resourceManagement;
    private LessonBundleUtil lessonBundleUtil;
    private LessonBundleFlyout flyout;
    
    private OpenFileInWS1Action openFileCmd;
    
    private LessonBundleUI() {
    }

    /**
     * @return - an instance of the LessonBundleUI
     */
    public static LessonBundleUI getInstance() {
    	// The outer check skips locking once the instance exists; the inner check under the class
    	// lock stops two threads that both saw null from each creating an instance.
    	if (sLessonBundleUI==null) {
    		synchronized(LessonBundleUI.class) {
    			if (sLessonBundleUI==null) {
    				sLessonBundleUI = new LessonBundleUI();
    			}
    		}
    	}
        return sLessonBundleUI;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ti.et.lb.gui.ILessonBundleUI#configure(com.ti.et.lb.gui.LessonBundleFlyout, com.ti.et.lb.LessonBundleUtil, com.ti.et.lb.factory.ILessonBundleFactory, com.ti.et.lb.exports.ILBResourceManagement)
     */
    @Override
	public void configure(LessonBundleFlyout lessonBundleFlyout, LessonBundleUtil lessonBundleUtil, ILessonBundleFactory lbFactory, ILBResourceManagement resourceManagement) {
    	// These fields are only ever set here, so a second configure call replaces every
    	// collaborator, including a new open-file action.
    	this.lessonBundleUtil = lessonBundleUtil;
    	this.flyout = lessonBundleFlyout;
    	this.lbFactory = lbFactory;
    	this.resourceManagement = resourceManagement;
    	this.openFileCmd = new OpenFileInWS1Action();
    }
    
    @Override
	public void hideFlyout() {
    	flyout.hideFlyout();
    }
    
    @Override
	public void hideFlyoutRegardlessFocus() {
    	flyout.hideFlyoutRegardlessFocus();
    }
    
	@Override
	public JDialog getFlyout( Component owner, ILessonBundleFile lessonBundle ) {
		return flyout.getFlyout( owner, lessonBundle );
	}
	
    @Override
	public void bringToFrontFlyout() {
		flyout.bringToFrontFlyout();
	}
	
    @Override
	public boolean isFlyoutFocused() {
		return flyout.isFlyoutHasFocus();
	}
	
    @Override
	public boolean isFlyoutVisible() {
		return flyout.isFlyoutVisible();
	}
    
    /**
     * Used only to log a failure to open the package folder in showPackageMessage.
     */
    private static Logger LOG=Logger.getLogger(LessonBundleUI.class.getSimpleName());

    @Override
	public void showWindow( ILessonBundleFile lessonBundle) {
		// The factory builds the window, and this class keeps no reference to it after making it
		// visible.
		LessonBundleWindow lbw = lbFactory.createLessonBundleWindow( lessonBundle );
		lbw.setVisible( true );
	}

    @Override
	public void showWindow( ILessonBundleFile lessonBundle, boolean readOnlyMode) {
		// Same as the single-argument form, but passes the read-only flag on to the factory.
		LessonBundleWindow lbw = lbFactory.createLessonBundleWindow( lessonBundle, readOnlyMode );
		lbw.setVisible( true );
	}

    @Override
	public JPanel getLessonBundlePanel(ILessonBundleFile bundle) {
		return null;
	}

    @Override
	public void showPackageMessage( ILessonBundleFile bundle ) {
		// Message that confirms action
		String title = resourceManagement.lookupMessage("LessonBundle.PackageDialog.Title");
		// String.replace swaps every "{0}" for the bundle name; for example, a template "{0} is
		// packaged" with name "Algebra" gives "Algebra is packaged".
		String message = resourceManagement.lookupMessage("LessonBundle.PackageDialog.Message").replace("{0}", bundle.getName());
		// With a null parent the dialog has no owner window; it is modal and blocks until
		// answered, and closing it does not count as YES.
		int reply = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);

		// If Yes is selected, open the package folder
		if (reply == JOptionPane.YES_OPTION) {
			try {
				// The folder path is derived from the bundle's full path by the utility; an
				// IOException is logged and shown to the user instead of being thrown.
				openFileCmd.doOpenProcessing(new File(lessonBundleUtil.getPackageFolderPath(bundle.getFullPath())));
			} catch (IOException e) {
				LOG.log(Level.SEVERE, "Error opening the package folder.", e);
				JOptionPane.showMessageDialog(null, resourceManagement.lookupMessage("LessonBundle.PackageDialog.ErrorMessage"));
			}
		}
	}
    
    /*
     * (non-Javadoc)
     * @see com.ti.et.lb.gui.ILessonBundleUI#addFlyoutAsListener(java.awt.Window)
     */
    @Override
	public void addFlyoutAsListener( Window window ) {
		// A resize hides the flyout even if it has focus, and showing the window brings it to
		// front; moves and hides are ignored.
		window.addComponentListener( new ComponentListener() {
			
			@Override
			public void componentResized( ComponentEvent e ) {
            	flyout.hideFlyoutRegardlessFocus();
			}
			
			@Override
			public void componentMoved( ComponentEvent e ) {
			}
			
			@Override
			public void componentHidden( ComponentEvent e ) {
			}
			
			@Override
			public void componentShown( ComponentEvent e ) {
				flyout.bringToFrontFlyout();
			}
		});
		// Each call adds new listeners, so registering the same window twice runs every flyout
		// action twice per event. Deactivation brings the flyout to front, closing does nothing,
		// and the other events hide it.
		window.addWindowListener( new WindowListener() {
			
			@Override
			public void windowOpened( WindowEvent e ) {
            	flyout.hideFlyoutRegardlessFocus();
			}
			
			@Override
			public void windowIconified( WindowEvent e ) {
            	flyout.hideFlyoutRegardlessFocus();
			}
			
			@Override
			public void windowDeiconified( WindowEvent e ) {
            	flyout.hideFlyoutRegardlessFocus();
			}
			
			@Override
			public void windowDeactivated( WindowEvent e ) {
				flyout.bringToFrontFlyout();
			}
			
			@Override
			public void windowClosing( WindowEvent e ) {
			}
			
			@Override
			public void windowClosed( WindowEvent e ) {
            	flyout.hideFlyoutRegardlessFocus();
			}

			@Override
			public void windowActivated(WindowEvent e) {
            	flyout.hideFlyoutRegardlessFocus();				
			}
		});
    }
}
