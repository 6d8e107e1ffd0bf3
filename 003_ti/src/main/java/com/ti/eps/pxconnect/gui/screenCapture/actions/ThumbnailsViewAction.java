/*
 * Action identified as "ViewThumbnails" that forwards to the window's ShowScreenCaptureHistory.
 */
package com.ti.eps.pxconnect.gui.screenCapture.actions;

import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class ThumbnailsViewAction extends ACAction
{
    protected static final String ACTIONID = "ViewThumbnails";
    protected ScreenShotWindow screenCaptureWnd;

    public ThumbnailsViewAction(ScreenShotWindow ssc)
    {
        // The window's mMainFrame is read here, so a null window fails at construction.
        super(ACTIONID, ssc.mMainFrame);
        this.screenCaptureWnd = ssc;
    }
    public void action(ActionEvent e)
    {
    	if(screenCaptureWnd != null)
    		screenCaptureWnd.ShowScreenCaptureHistory();
    }

}
