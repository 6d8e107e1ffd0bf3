/*
 * Action identified as "RemoveBorderFromScreenCapture" that forwards to the screenshot window's
 * noBorder.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class RemoveBorderFromScreenAction extends ACAction
{
    protected static final String ACTIONID = "RemoveBorderFromScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public RemoveBorderFromScreenAction(ScreenShotWindow ssc)
    {
        // The window's mMainFrame is read here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
    	if(screenCaptureWnd != null)
    		screenCaptureWnd.noBorder();
    }

}
