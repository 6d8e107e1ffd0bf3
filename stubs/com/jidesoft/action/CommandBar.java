/*
 * Stand-in for com.jidesoft.action.CommandBar (commercial JIDE action framework): a tool bar
 * (JToolBar) that also holds menus; components that do not fit in its width are its hidden
 * components.
 */
package com.jidesoft.action;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JToolBar;

public class CommandBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	private String key;
	private boolean rearrangable = true;
	private boolean hidable = true;
	private boolean chevronAlwaysVisible;
	private boolean stretch;

	public CommandBar() {
		this("");
	}

	public CommandBar(String key) {
		super(key);
		this.key = key;
		setName(key);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isRearrangable() {
		return rearrangable;
	}

	public void setRearrangable(boolean rearrangable) {
		this.rearrangable = rearrangable;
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

	public boolean isStretch() {
		return stretch;
	}

	/** Whether the bar takes the whole width (or height) of its place. */
	public void setStretch(boolean stretch) {
		this.stretch = stretch;
		revalidate();
	}

	@Override
	public java.awt.Dimension getMaximumSize() {
		java.awt.Dimension size = super.getMaximumSize();
		if (!stretch) {
			return getPreferredSize();
		}
		return size;
	}

	/** Number of menus on the bar. */
	public int getMenuCount() {
		int count = 0;
		for (Component c : getComponents()) {
			if (c instanceof JMenu) {
				count++;
			}
		}
		return count;
	}

	/** The index-th menu on the bar, or null. */
	public JMenu getMenu(int index) {
		int i = 0;
		for (Component c : getComponents()) {
			if (c instanceof JMenu && i++ == index) {
				return (JMenu) c;
			}
		}
		return null;
	}

	/** The components that lie beyond the bar's laid-out size, so the user cannot see them. */
	public Component[] getHiddenComponents() {
		List<Component> hidden = new ArrayList<Component>();
		boolean horizontal = getOrientation() == HORIZONTAL;
		for (Component c : getComponents()) {
			if (horizontal ? c.getX() + c.getWidth() > getWidth() : c.getY() + c.getHeight() > getHeight()) {
				hidden.add(c);
			}
		}
		return hidden.toArray(new Component[hidden.size()]);
	}
}
