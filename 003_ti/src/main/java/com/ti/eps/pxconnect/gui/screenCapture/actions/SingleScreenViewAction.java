/*
 * Action identified as "ViewSingleScreen" that forwards to the window's showSingleScreenCapture.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class SingleScreenViewAction extends ACAction
{
    protected static final String ACTIONID = "ViewSingleScreen";
    protected ScreenShotWindow screenCaptureWnd;

    public SingleScreenViewAction(ScreenShotWindow ssc)
    {
        // The window's mMainFrame is read here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
        if(screenCaptureWnd != null)
            screenCaptureWnd.showSingleScreenCapture();
    }

}
