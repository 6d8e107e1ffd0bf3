package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * A class for providing the functionality for zoom in the current screen captured.
 */
public class ZoomInAction extends ACAction
{
    protected static final String ACTIONID = "ZoomIn"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;
    /**
     * Constructor
     * @param sccWnd
     *      The screen capture window to attach the action to.
     */
    public ZoomInAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // The constructor reads sccWnd.mMainFrame, so sccWnd must not be null.
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ti.et.app.actions.view.ACAction#action(java.awt.event.ActionEvent)
     */
    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            try{
               // Enlarging the image can exhaust memory; catching OutOfMemoryError lets the window
               // report it instead of the action failing.
               screenCaptureWnd.zoomIn();
        }
        catch (OutOfMemoryError error)
        {
            // Only OutOfMemoryError is caught; other exceptions propagate.
            displayErrorMessage();
        }
        }
    }

   private void displayErrorMessage()
    {
        // Zoom out uses this same message.
        screenCaptureWnd.displayZoomInOutOfMemoryMessage();

    }
}
