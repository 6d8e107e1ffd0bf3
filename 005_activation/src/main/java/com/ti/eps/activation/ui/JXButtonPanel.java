package com.ti.eps.activation.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel that holds a group of radio buttons in the wizard's pages.
 */
public class JXButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JXButtonPanel() {
		super();
	}

	/**
	 * The layout is passed on; without one, the panel has JPanel's default flow layout.
	 */
	public JXButtonPanel(LayoutManager layout) {
		super(layout);
	}
}
