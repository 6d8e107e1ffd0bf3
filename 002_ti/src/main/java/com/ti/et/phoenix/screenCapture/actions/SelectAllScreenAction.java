/*
 * Action that calls its screen capture window's selectAll each time it fires.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SelectAllScreenAction extends ACAction
{
    protected static final String ACTIONID = "SelectAllScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    public SelectAllScreenAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        // Without braces, only the selectAll call is guarded by this null test; a statement added
        // below it would run even when the window is null.
        if(screenCaptureWnd != null)
            screenCaptureWnd.selectAll();
    }
}
