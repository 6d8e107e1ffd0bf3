package com.ti.eps.pxconnect.gui;

import javax.swing.JMenuBar;

/**
 * A tab of the main window that puts its own items into the menus while it is showing.
 */
public interface IMenuItemProvider {

	void addMenuItems(JMenuBar menuBar);

	/**
	 * Must take out exactly what addMenuItems put in; MainTabbedView calls it only on the tab that
	 * got addMenuItems before.
	 */
	void removeMenuItems(JMenuBar menuBar);
}
