/*
 * Stand-in for com.jidesoft.action.CommandMenuBar (commercial JIDE action framework): the
 * menu bar of a window, a JMenuBar with the command bar's settings.
 */
package com.jidesoft.action;

import javax.swing.JMenuBar;

/**
 * Keeps a key, which is also set as the component name, and four flags that nothing here reads
 * beyond their own getters.
 */
public class CommandMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;

	private String key;
	private boolean rearrangable = true;
	private boolean floatable;
	private boolean hidable;
	private boolean chevronAlwaysVisible;

	public CommandMenuBar() {
		this("");
	}

	public CommandMenuBar(String key) {
		this.key = key;
		setName(key);
	}

	public String getKey() {
		return key;
	}

	public boolean isRearrangable() {
		return rearrangable;
	}

	public void setRearrangable(boolean rearrangable) {
		this.rearrangable = rearrangable;
	}

	public boolean isFloatable() {
		return floatable;
	}

	public void setFloatable(boolean floatable) {
		this.floatable = floatable;
	}

	public boolean isHidable() {
		return hidable;
	}

	public void setHidable(boolean hidable) {
		this.hidable = hidable;
	}

	public boolean isChevronAlwaysVisible() {
		return chevronAlwaysVisible;
	}

	public void setChevronAlwaysVisible(boolean chevronAlwaysVisible) {
		this.chevronAlwaysVisible = chevronAlwaysVisible;
	}
}
