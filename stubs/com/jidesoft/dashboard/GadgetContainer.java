/*
 * Stand-in for com.jidesoft.dashboard.GadgetContainer (commercial JIDE dashboard): one column
 * of a Dashboard, holding gadget components from top to bottom (or in the layout set on it).
 */
package com.jidesoft.dashboard;

import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

public class GadgetContainer extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Dashboard dashboard;

	public GadgetContainer(Dashboard dashboard) {
		this.dashboard = dashboard;
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 4));
		setOpaque(false);
	}

	public Dashboard getDashboard() {
		return dashboard;
	}
}
