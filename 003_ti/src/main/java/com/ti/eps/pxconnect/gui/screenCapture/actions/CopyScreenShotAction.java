/*
 * Action identified as "CopyScreenShot" that forwards to CopyToClipboard on the window's selected
 * screenshot.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class CopyScreenShotAction extends ACAction
{
    protected static final String ACTIONID = "CopyScreenShot";
    protected ScreenShotWindow screenCaptureWnd;

    public CopyScreenShotAction(ScreenShotWindow ssc)
    {
        // The window is dereferenced here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
        if(screenCaptureWnd != null)
            screenCaptureWnd.getSelectedScreenShot().CopyToClipboard();
    }

}
