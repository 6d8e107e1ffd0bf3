/*
 * Action registered under the "SelectDevice" id that opens the device chooser owned by the main
 * frame's tabbed view when it fires.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

public class SelectDeviceAction extends ACAction 
{
	protected static final String	ACTIONID			= "SelectDevice";

	MainFrame	mParentFrame	= null;

	public SelectDeviceAction(MainFrame parentFrame)
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}
	
	public void action(ActionEvent e) 
	{
		// The tabbed view owns the chooser and handles what happens after a device is picked.
		mParentFrame.getTabbedView().launchDeviceChooser();
	}

}
