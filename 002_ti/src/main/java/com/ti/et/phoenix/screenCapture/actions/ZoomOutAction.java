/*
 * Action that calls zoomOut on the screen capture window with a null argument; if that throws
 * OutOfMemoryError, it calls displayZoomInOutOfMemoryMessage, the same message method ZoomInAction
 * uses.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * A class for providing the functionality of zoom out the current screen captured
 */
public class ZoomOutAction extends ACAction
{
     protected static final String ACTIONID = "ZoomOut"; //$NON-NLS-1$
     protected ScreenShotWindow screenCaptureWnd;

     public ZoomOutAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
     {
          super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
          screenCaptureWnd = sccWnd;
     }

     @Override
     public void action(ActionEvent e)
     {
        if (screenCaptureWnd != null)
        {
            try{
            // The null argument is fixed; this action never passes anything else to zoomOut.
            screenCaptureWnd.zoomOut(null);
         }
         catch (OutOfMemoryError error)
         {
             displayErrorMessage();
         }
        }
     }
     /**
      * Reached only from the catch in action, where screenCaptureWnd has already been checked to
      * be non-null.
      */
     private void displayErrorMessage()
     {
         screenCaptureWnd.displayZoomInOutOfMemoryMessage();
     }
 }
