/*
 * Stand-in for com.jidesoft.dashboard.SingleDashboardHolder (commercial JIDE dashboard): a
 * Dashboard that comes with its own GadgetManager, managing just this dashboard.
 */
package com.jidesoft.dashboard;

public class SingleDashboardHolder extends Dashboard {

	private static final long serialVersionUID = 1L;

	private final GadgetManager gadgetManager = new GadgetManager();

	public SingleDashboardHolder(String key, String title) {
		this(key, title, 1);
	}

	public SingleDashboardHolder(String key, String title, int columnCount) {
		super(key, title, columnCount);
		gadgetManager.addDashboard(this);
	}

	public GadgetManager getGadgetManager() {
		return gadgetManager;
	}
}
