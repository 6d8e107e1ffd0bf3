package com.ti.et.nspirews.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Encapsulates some behaviors for the Nspire actions: running a command
 * and tracking the current document window.
 */
public abstract class NspireAbstractAction extends MasterBaseAbstractAction implements DocumentListenerInterface
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(NspireAbstractAction.class.getSimpleName());

	public static final String MEDIUM_ICON = "MediumIcon";
	public static final String MAC_ICON = "MacIcon";
	public static final String LARGE_ICON = "LargeIcon";

	public static final String OBJECT_NAME = "ObjectName";

	/**
	 * Command 0 is the default when a subclass passes no command.
	 */
	private int m_cmd = 0;
    private int m_cmdParam = 0;

	protected Document mDoc;
	protected ADocumentApplication mApp;
	protected IDocFocusManager mFocusManager;
	protected DocController mWnd;

	public NspireAbstractAction()
	{
	}

	public NspireAbstractAction(ADocumentApplication app, String resourceKey)
	{
        this(app, resourceKey, 0);
	}

	public NspireAbstractAction(ADocumentApplication app, String resourceKey, int command)
	{
    	super(app.getResourceManager(), resourceKey);
		mApp = app;
		// The focus manager must be set before registering, since registration goes through it.
		mFocusManager = mApp.focusManager();

		setCommand(command);
		// Register as a document listener
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
	}

	protected Frame getFrameFromSource(ActionEvent actionEvent)
	{
		Frame frame = null;

		if (actionEvent.getSource() instanceof JComponent)
		{
			Window w = SwingUtilities.getWindowAncestor((JComponent)actionEvent.getSource());
			if (w instanceof Frame)
			{
				frame = (Frame)w;
			}
		}

		return frame;
	}

	/**
	 * Prefers the frame owning the menu that invoked a popup, then the source's own frame, and
	 * finally the source component itself.
	 */
	protected Component getParentFromSource(ActionEvent actionEvent)
	{
		Component parent = getFrameFromSource(actionEvent);

		if ( actionEvent.getSource() instanceof Component )
		{
			Component c = (Component) actionEvent.getSource();
			if ( c.getParent() instanceof JPopupMenu
				&& ((JPopupMenu)c.getParent()).getInvoker() instanceof JMenu )
			{
				// Only a popup invoked by a JMenu is followed, to the menu's root pane parent.
				JMenu menu = (JMenu)((JPopupMenu)c.getParent()).getInvoker();
				if ( parent != menu.getRootPane().getParent() )
				{
					parent = menu.getRootPane().getParent();
				}
			}
		}

		if (parent == null)
		{
			parent = (Component) actionEvent.getSource();
		}

		return parent;
	}

    /**
     * Brackets the native command with begin/end processing on the card stack viewer when one
     * exists. A RuntimeException is logged and the method returns 0, so the end call still runs.
     */
    protected int DoCommand(int nCmd, int nParam)
    {
        int error = 0;

        if ( mDoc != null && mDoc.getCardStackViewer() != null )
        {
            mDoc.getCardStackViewer().beginProcessing();
        }

        try
        {
            PopupWindow.hidePopup();
            // The return value is the native error code; 0 is also returned when the call threw.
            error = ApplWrapper.DoCommand(mWnd.getExecContext().getId(), nCmd, nParam);
        }
        catch (RuntimeException e)
        {
            LOG.log(Level.SEVERE, "DoCommand:", e);
        }

        if ( mDoc != null && mDoc.getCardStackViewer() != null )
        {
            mDoc.getCardStackViewer().endProcessing();
        }

        return error;
    }

	/**
	 * Tells the application to perform the desired command associated with this action.
	 * @param ae	The ActionEvent signalling that we should perform this action.
	 */
	public void actionPerformed(ActionEvent ae)
	{
        // The wait cursor is restored after the repaint; an exception from the repaint would leave
        // it set.
        mApp.getParentApp().setWaitCursor();
		DoCommand(getCommand(), getCommandParam());
		mWnd.getCardViewer().repaint();
        mApp.getParentApp().setDefaultCursor();

	}

	/**
	 * return the command number
	 * @return The command
	 */
	public int getCommand()
	{
		return m_cmd;
	}

	/**
	 * Set command number for this action.
	 * @param cmd The command
	 */
	public void setCommand(int cmd)
	{
		m_cmd = cmd;
	}

    /**
     * Return the command parameter to be used
     * @return The command parameter used
     */
    public int getCommandParam()
    {
        return m_cmdParam;
    }
    
    /**
     * Set command parameter for this action
     * @param cmdParam The command parameter used
     */
    public void setCommandParam(int cmdParam)
    {
        m_cmdParam = cmdParam;
    }

	/**
	 * Implement the documentChanged method for the DocumentListenerInterface.
	 * This is where we track the current window and its document.
	 * @param e	DocumentEvent
	 */
	public void documentChanged(DocumentChangedEvent e)
	{
        // mDoc is kept when the new window is null, so it may refer to the last document.
        mWnd = e.getCurrentNspireWindow();
		if (mWnd != null) {
        	mDoc = mWnd.getDocument();
		}
	}

	/**
	 * Implement the documentOpened method for the DocumentListenerInterface.
	 * @param e	DocumentEvent
	 */
	public void documentOpened(DocumentOpenedEvent e)
	{
	}

	/**
	 * Implement the documentClosed method for the DocumentListenerInterface.
	 * When no windows remain, fall back to the emulator window.
	 * @param e	DocumentEvent
	 */
	public void documentClosed(DocumentClosedEvent e)
	{
	     // The applicable e.getCurrentNspireWindow() may already be null!
         if (mApp.getWindowCount() == 0)
         {
             // When the last window closes, actions fall back to the emulator window with no
             // document, so mWnd stays usable.
             mWnd = ((NspireApplication)mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP)).getEmulatorWindow();
             mDoc = null;
         }
	}

}
