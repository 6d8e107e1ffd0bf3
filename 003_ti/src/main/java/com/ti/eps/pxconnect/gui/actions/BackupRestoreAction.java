/*
 * Switches the main window's tabbed view to the tab at index 2.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 *  This class takes care of the Backup Restore Tab's functions
 */
public class BackupRestoreAction extends ACAction
{
	protected static final String ACTIONID = "BackupRestore";
	MainFrame						mParentFrame = null;

	public BackupRestoreAction( MainFrame parentFrame )
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}

	public void action(ActionEvent e)
	{
		// The index is hard-coded, so adding or reordering tabs ahead of it changes which tab this
		// selects.
		mParentFrame.getTabbedView().setSelectedIndex(2);
	}
}
