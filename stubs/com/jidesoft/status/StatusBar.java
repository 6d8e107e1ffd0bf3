/*
 * Stand-in for com.jidesoft.status.StatusBar (commercial JIDE status bar): a JPanel that lays
 * its StatusBarItems out from left to right with jide-oss's JideBoxLayout (constraint
 * JideBoxLayout.FIX, FLEXIBLE or VARY).
 */
package com.jidesoft.status;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

public class StatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	public StatusBar() {
		setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
