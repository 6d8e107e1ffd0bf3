/*
 * Single shared access point that forwards every getter to the NavOneHomeFactory set by config. It
 * keeps no components of its own, so each call returns what the factory holds at that moment.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.gui.selection.AppSelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavDataStoreHelper;
import com.ti.eps.nav.host.model.database.NavDataStoreService;
import com.ti.et.education.commproxy.ICommProxy;

/**
 * Finds the components of the classroom host model, made by the factory it is configured with.
 */
public class NavCompLocator {

	private static final NavCompLocator INSTANCE = new NavCompLocator();

	private NavOneHomeFactory factory;

	private NavCompLocator() {
	}

	public static NavCompLocator getInstance() {
		return INSTANCE;
	}

	/**
	 * Must run before any getter; with no factory set, each getter throws NullPointerException.
	 */
	public static void config(NavOneHomeFactory factory) {
		INSTANCE.factory = factory;
	}

	public IAppUtils getAppUtils() {
		return factory.getAppUtils();
	}

	public ICommProxy getCommProxy() {
		// Comes from the factory, which returns the CommProxyMux instance.
		return factory.getCommProxy();
	}

	public HostModelManager getHostModelManager() {
		// Null when the factory could not open the data store.
		return factory.getHostModelManager();
	}

	/** The data store, or null when it could not be opened. */
	public NavDataStoreService getNavDataStoreService() {
		return factory.getNavDataStoreService();
	}

	public NavDataStoreHelper getNavDataStoreHelper() {
		return factory.getNavDataStoreHelper();
	}

	public AppSelectionManager getAppSelectionManager() {
		return factory.getAppSelectionManager();
	}

	public PropertyManager getPropertyManager() {
		return factory.getPropertyManager();
	}

	/**
	 * The same service object on every call, made once with the factory.
	 */
	public SupportedFilesService getSuportedFilesService() {
		return factory.getSupportedFilesService();
	}
}
