/*
 * Action that, when fired, calls its screen capture window's delete method; the same window
 * supplies the frame passed to the ACAction constructor.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class DeleteScreenAction extends ACAction
{
    protected static final String ACTIONID = "DeleteScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    public DeleteScreenAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        // Firing has no effect if the field has become null after construction.
        if (screenCaptureWnd != null)
        {
            screenCaptureWnd.delete();
        }
    }
}
