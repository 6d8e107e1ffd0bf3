/*
 * Stand-in for com.jidesoft.status.StatusBarItem (commercial JIDE status bar): one cell of a
 * StatusBar, a JPanel with a preferred width and a name.
 */
package com.jidesoft.status;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class StatusBarItem extends JPanel {

	private static final long serialVersionUID = 1L;

	private int preferredWidth = -1;

	public StatusBarItem() {
		Border border = UIManager.getBorder("StatusBarItem.border");
		if (border != null) {
			setBorder(border);
		}
	}

	public abstract String getItemName();

	public void setPreferredWidth(int width) {
		preferredWidth = width;
		revalidate();
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (preferredWidth >= 0 && !isPreferredSizeSet()) {
			size.width = preferredWidth;
		}
		return size;
	}
}
