/*
 * Action that calls ShowScreenCaptureHistory on its screen capture window; if that call throws
 * OutOfMemoryError, it calls the window's displayCantProcessScreenShotMessage instead.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/*
 * Action class for displaying the thumbnails view.
 */
public class ThumbnailsViewAction extends ACAction
{
    protected static final String ACTIONID = "ViewThumbnails"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;
    /**
     *
     * @param sccWnd
     *              The ScreenShotWindow where this action will be used.
     */
    public ThumbnailsViewAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // Only OutOfMemoryError is caught; any other exception or error from
            // ShowScreenCaptureHistory propagates to whoever fired the action.
            try
            {
                screenCaptureWnd.ShowScreenCaptureHistory();
            }
            catch (OutOfMemoryError error)
            {
                screenCaptureWnd.displayCantProcessScreenShotMessage();
            }
        }
    }
}
