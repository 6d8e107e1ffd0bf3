package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.exports.IErrorStatusDialog;
import com.ti.eps.nav.exports.IFileMngService;
import com.ti.eps.nav.host.gui.selection.AppSelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.database.NavDataStoreException;
import com.ti.eps.nav.host.model.database.NavDataStoreHelper;
import com.ti.eps.nav.host.model.database.NavDataStoreService;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes the components of the classroom host model for a program: the data store in the
 * program's data folder (DBNAME, BACKUP_DBNAME, NAV_FOLDER of the configuration), the model on
 * it, the selection and the class actions. When the data store cannot be opened it is left null.
 */
public class NavOneHomeFactory {

	private static final Logger LOG = Logger.getLogger(NavOneHomeFactory.class.getName());

	private static final NavOneHomeFactory INSTANCE = new NavOneHomeFactory();

	private IAppUtils appUtils;
	private NavDataStoreHelper dataStoreHelper;
	private NavDataStoreService dataStore;
	private HostModelManager hostModelManager;
	private PropertyManager propertyManager;
	/**
	 * Made once with the factory and kept across config calls; the other components are replaced
	 * on each call.
	 */
	private final AppSelectionManager appSelectionManager = new AppSelectionManager();
	private final SupportedFilesService supportedFilesService = new SupportedFilesService();
	private NavActionsFacade navActionsFacade;
	private IErrorStatusDialog errorStatusDialog;

	private NavOneHomeFactory() {
	}

	public static NavOneHomeFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Opens the data store and makes the model. The application's file management and the
	 * networked-computer mode are handed over too; this host model needs neither.
	 */
	public synchronized void config(Map<String, String> config, IAppUtils appUtils, IFileMngService fileMngService, boolean laptopEnabled) {
		this.appUtils = appUtils;
		// A missing NAV_FOLDER key makes the File constructor throw NullPointerException.
		File dataDir = new File(appUtils.getAppDataDirectory(), config.get("NAV_FOLDER"));
		dataStoreHelper = new NavDataStoreHelper(dataDir, config.get("DBNAME"), config.get("BACKUP_DBNAME"));
		NavDataStoreService service = new NavNSpireDatabase(dataStoreHelper);
		try {
			service.open();
			// Assigned only after open succeeds, so an unopened store is never handed out.
			dataStore = service;
			hostModelManager = new HostModelManager(service);
		} catch (NavDataStoreException e) {
			LOG.log(Level.SEVERE, "the classroom data store cannot be opened", e);
			// Both are cleared, so a failed config does not leave the store or model of an earlier
			// call in place.
			dataStore = null;
			hostModelManager = null;
		}
		// Made whether or not the store opened.
		propertyManager = new PropertyManager(dataDir, appUtils.getDocumentsDirectory());
		// The facade reaches its components through the locator, so NavCompLocator.config must be
		// given this factory.
		navActionsFacade = new NavActionsFacade(NavCompLocator.getInstance());
	}

	IAppUtils getAppUtils() {
		return appUtils;
	}

	ICommProxy getCommProxy() {
		// Always CommProxyMux's single instance; config does not change it.
		return CommProxyMux.getInstance();
	}

	HostModelManager getHostModelManager() {
		return hostModelManager;
	}

	NavDataStoreService getNavDataStoreService() {
		return dataStore;
	}

	public NavDataStoreHelper getNavDataStoreHelper() {
		return dataStoreHelper;
	}

	AppSelectionManager getAppSelectionManager() {
		return appSelectionManager;
	}

	PropertyManager getPropertyManager() {
		return propertyManager;
	}

	SupportedFilesService getSupportedFilesService() {
		return supportedFilesService;
	}

	public NavActionsFacade getNavActionsFacade() {
		return navActionsFacade;
	}

	public void setErrorStatusDialog(IErrorStatusDialog dialog) {
		errorStatusDialog = dialog;
	}

	public IErrorStatusDialog getErrorStatusDialog() {
		return errorStatusDialog;
	}
}
