/*
 * Action registered under the "ScreenCapture" id that brings the main frame's screen capture view
 * forward by selecting the tab at index 1 of its tabbed view.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

public class ScreenCaptureAction extends ACAction {
	// constants
	protected static final String	ACTIONID			= "ScreenCapture";

	MainFrame	mParentFrame	= null;

	public ScreenCaptureAction(MainFrame parentFrame)
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}
	
	/**
	 * Depends on the tab order of the tabbed view; index 1 is taken to be the capture tab.
	 */
	public void action(ActionEvent e)
    {
        // Put focus on the Screen Capture tab
        mParentFrame.getTabbedView().setSelectedIndex(1); 
    }

}
