package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/*
 * Action class to save a screen capture into a chosen file.
 */
public class SaveScreenAsAction extends ACAction
{
    protected static final String ACTIONID = "SaveScreenCaptureAs"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /**
     * Constructor a new SaveScreenAsAction.
     *
     * @param sccWnd
     * The screenCaptureWindow  where this action will be used.
     */
    public SaveScreenAsAction(IResourceManagement resourceMgt, ScreenShotWindow sccWnd)
    {
        // The constructor reads sccWnd.mMainFrame, so sccWnd must not be null when the action is
        // created.
        super(resourceMgt, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // Choosing the target file is handled by saveAs().
            screenCaptureWnd.saveAs();
        }
    }
}
