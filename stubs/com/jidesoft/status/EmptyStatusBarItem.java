/*
 * Stand-in for com.jidesoft.status.EmptyStatusBarItem (commercial JIDE status bar): a blank
 * cell that fills space in a StatusBar.
 */
package com.jidesoft.status;

public class EmptyStatusBarItem extends StatusBarItem {

	private static final long serialVersionUID = 1L;

	@Override
	public String getItemName() {
		return "Empty";
	}
}
