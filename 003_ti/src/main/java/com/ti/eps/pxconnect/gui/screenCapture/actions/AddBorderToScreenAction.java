/*
 * Action identified as "AddBorderToScreenCapture" that forwards to the screenshot window's
 * addBorder.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class AddBorderToScreenAction extends ACAction
{
    protected static final String ACTIONID = "AddBorderToScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public AddBorderToScreenAction(ScreenShotWindow ssc)
    {
        // The window must be non-null here, because its mMainFrame is read before the field is
        // set.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
    	if(screenCaptureWnd != null)
    		screenCaptureWnd.addBorder();
    }

}
