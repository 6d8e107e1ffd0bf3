/*
 * Action identified as "TakeScreenCapture" that marks the main frame busy, checks that the device
 * still responds, and asks the screenshot window to take a capture. The app status is refreshed
 * and the busy mark cleared afterwards, whatever the outcome.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;

public class TakeScreenCaptureAction extends ACAction
{
    protected static final String ACTIONID = "TakeScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public TakeScreenCaptureAction(ScreenShotWindow ssc)
    {
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }

    public void action(ActionEvent e)
    {
        IPXConnectApp app = PXConnectApp.getInstance();
        IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();

        if(screenCaptureWnd != null)
        {
            // Busy is set before the device check, so the check and the capture both run while the
            // frame is marked busy.
            MainFrame.busy(true);
            PXConnectApp.getInstance().checkDeviceStillResponsive();

            try {
                screenCaptureWnd.TakeScreenCapture();
            } catch (final OutOfMemoryError t)
            {
                // Only OutOfMemoryError is handled here. It shows a localized message, falling
                // back to "Out of Memory", and then asks for garbage collection. Other errors
                // propagate.
                infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                        "Error.OutOfMemory.TakeScreenShot",
                        "Out of Memory"));
                System.gc();
            }
            finally
            {
                // Runs on success, on the handled memory error and on any other throwable, so the
                // busy mark is never left set.
                PXConnectApp.getInstance().updateStatus();

                MainFrame.busy(false);
            }
        }
    }
}
