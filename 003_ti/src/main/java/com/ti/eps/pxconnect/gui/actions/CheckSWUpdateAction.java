/*
 * Menu action that runs a desktop software update check through UpgradeAPI with a new
 * SwUpgradeHandler, showing a wait cursor on the main frame while it runs.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 
 * This class handles the menu action that checks for a software update
 *
 */

public class CheckSWUpdateAction extends ACAction
{
   private static final long serialVersionUID = 1L;
   protected static final String ACTIONID = "CheckSW";
   
   public CheckSWUpdateAction()
   {
      super(ACTIONID, MainFrame.getJFrame());
   }

	public void action(ActionEvent e)
	{
		// A new handler is created on each invocation.
		SwUpgradeHandler desktopUpgradeHandler = new SwUpgradeHandler();

		// The default cursor comes back only once UpgradeAPI.upgrade returns.
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		UpgradeAPI.upgrade(desktopUpgradeHandler);
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
