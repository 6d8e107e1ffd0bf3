/*
 * Switches the main window's tabbed view to the first tab, at index 0.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 *  This class takes care of the Device Explorer Tab's functions
 */
public class DeviceExplorerAction extends ACAction
{
	protected static final String ACTIONID = "DeviceExplorer";
	MainFrame						mParentFrame = null;

	public DeviceExplorerAction( MainFrame parentFrame )
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}

	public void action(ActionEvent e)
	{
		// The index is hard-coded, so reordering the tabs changes which tab this selects.
		mParentFrame.getTabbedView().setSelectedIndex(0);
	}
}
