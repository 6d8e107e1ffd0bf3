package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;

/**
 * What the link needs of the window it runs in: its own main frame, or a hosting application's
 * frame (AlternativeMainFrame).
 */
public interface IMainFrame {

	/**
	 * Enables or disables the menu items that check for and install upgrades.
	 */
	void enableUpgradeMenuItems(boolean enable);

	/**
	 * @return true while a long operation keeps the window busy
	 */
	boolean getBusyState();

	void setBusyState(boolean busy);

	CheckOSUpdateAction getCheckOSUpdateAction();
}
