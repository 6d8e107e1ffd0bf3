/*
 * Stand-in for com.jidesoft.pane.CollapsiblePanes (commercial JIDE panes): a JPanel that
 * stacks CollapsiblePanes from top to bottom; addExpansion adds the filler below them.
 */
package com.jidesoft.pane;


import javax.swing.Box;
import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

public class CollapsiblePanes extends JPanel {

	private static final long serialVersionUID = 1L;

	private int axis = JideBoxLayout.Y_AXIS;
	private int gap = 2;

	public CollapsiblePanes() {
		setLayout(new JideBoxLayout(this, axis, gap));
	}

	/** Stacks the panes along JideBoxLayout.X_AXIS or Y_AXIS. */
	public void setAxis(int axis) {
		this.axis = axis;
		setLayout(new JideBoxLayout(this, axis, gap));
		revalidate();
	}

	/** Space in pixels between two panes. */
	public void setGap(int gap) {
		this.gap = gap;
		setLayout(new JideBoxLayout(this, axis, gap));
		revalidate();
	}

	/** Adds a filler that takes the space left under the panes. */
	public void addExpansion() {
		add(Box.createGlue(), JideBoxLayout.VARY);
	}
}
