/*
 * Action that calls showSingleScreenCapture on its screen capture window each time it fires; it
 * pairs with ThumbnailsViewAction, which calls ShowScreenCaptureHistory.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SingleScreenViewAction extends ACAction
{
    protected static final String ACTIONID = "ViewSingleScreen"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;
    /**
     *
     * @param sccWnd
     *              The ScreenShotWindow where this action will be used.
     */
    public SingleScreenViewAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // Reading sccWnd.mMainFrame means a null window fails here with NullPointerException, not
        // later in action.
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            screenCaptureWnd.showSingleScreenCapture();
        }
    }
}
