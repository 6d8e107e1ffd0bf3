/*
 * Action that forwards each trigger to the screen capture window's exportAllScreens, always with
 * the argument false.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ExportAllScreensAction extends ACAction
{
    protected static final String ACTIONID = "ExportAllScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    public ExportAllScreensAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // The window must be non-null here, because its mMainFrame is read to build the action.
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
           // The false argument is fixed, so this action never calls exportAllScreens with true.
           screenCaptureWnd.exportAllScreens(false);
        }
    }
}
