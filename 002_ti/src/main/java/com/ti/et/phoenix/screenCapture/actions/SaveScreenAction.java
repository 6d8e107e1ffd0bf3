package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/*
 * Action class to save a screen capture into a file.
 */
public class SaveScreenAction extends ACAction
{
    private static final long serialVersionUID = 9141680208899251540L;
    protected static final String ACTIONID = "SaveScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /**
     * Construct a new save screen action.
     * @param sccWnd
     *                The screenCaptureWindow where this action will be used.
     */
    public SaveScreenAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // The constructor reads sccWnd.mMainFrame, so sccWnd must not be null when the action is
        // created.
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // Where and how the file is written is left to save(); this action only forwards the
            // request.
            screenCaptureWnd.save();
        }
    }
}
