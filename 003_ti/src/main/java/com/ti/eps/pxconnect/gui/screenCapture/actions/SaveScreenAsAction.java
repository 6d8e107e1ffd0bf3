/*
 * Action identified as "SaveScreenCaptureAs" that forwards to the screenshot window's saveAs.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class SaveScreenAsAction extends ACAction
{
    protected static final String ACTIONID = "SaveScreenCaptureAs";
    protected ScreenShotWindow screenCaptureWnd;

    public SaveScreenAsAction(ScreenShotWindow ssc)
    {
        // The window's mMainFrame is read here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
    	if(screenCaptureWnd != null)
    		screenCaptureWnd.saveAs();
    }

}
