/*
 * Action identified as "ExportAllScreenCapture" that forwards to the window's exportAllScreens,
 * always passing false.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class ExportAllScreensAction extends ACAction
{
    protected static final String ACTIONID = "ExportAllScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public ExportAllScreensAction(ScreenShotWindow ssc)
    {
        // The window's mMainFrame is read here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
    	if(screenCaptureWnd != null)
    		screenCaptureWnd.exportAllScreens(false);
    }

}
