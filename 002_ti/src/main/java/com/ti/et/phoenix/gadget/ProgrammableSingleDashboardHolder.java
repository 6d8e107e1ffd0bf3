/*
 * A single-dashboard holder whose gadget manager is set by both constructors to forbid dragging
 * gadgets to other dashboards or outside, and to keep columns from being resized.
 */
package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.SingleDashboardHolder;

public class ProgrammableSingleDashboardHolder extends SingleDashboardHolder {

	private static final long serialVersionUID = 6026507961661064438L;

	private boolean isResizable = true;

	public ProgrammableSingleDashboardHolder(String key, String title) {
		super(key, title);

		// disable dragging and column resizing
		this.getGadgetManager().setAllowDragBetweenDashboard(false);
		this.getGadgetManager().setAllowDragOutside(false);
		getGadgetManager().setColumnResizable(false);
	}

	/**
	 * Applies the same restrictions as the two-argument constructor, passing the column count on
	 * to the base holder.
	 */
	public ProgrammableSingleDashboardHolder(String key, String title, int columnCount) {
		super(key, title, columnCount);

		// disable dragging and column resizing
		this.getGadgetManager().setAllowDragBetweenDashboard(false);
		this.getGadgetManager().setAllowDragOutside(false);
		getGadgetManager().setColumnResizable(false);
	}
}
