package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Action class to exit the screen capture window.
 *
 */
public class ExitScreenCaptureWndAction extends ACAction
{
    protected static final String ACTIONID = "ExitScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /**
     * Creates an action for the exit of the screen capture window.
     * @param sccWnd
     * The screen capture window (parent window).
     */
    public ExitScreenCaptureWndAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // The constructor reads sccWnd.mMainFrame, so a null window throws here rather than in
        // action().
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    /**
     * Exit from the history screen capture window.
     */
    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // The frame is only hidden, not disposed, so the window and its captures remain and
            // can be shown again.
            screenCaptureWnd.mMainFrame.setVisible(false);
        }
    }
}
