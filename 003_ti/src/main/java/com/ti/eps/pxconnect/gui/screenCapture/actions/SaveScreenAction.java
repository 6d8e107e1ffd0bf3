/*
 * Action identified as "SaveScreenCapture" that forwards to the screenshot window's save.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class SaveScreenAction extends ACAction
{
    protected static final String ACTIONID = "SaveScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public SaveScreenAction(ScreenShotWindow ssc)
    {
        // The window's mMainFrame is read here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
    	if(screenCaptureWnd != null)
    		screenCaptureWnd.save();
    }

}
