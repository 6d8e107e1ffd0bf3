package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

public class ConnectionManager implements IConnectionManager {
	
	/**
	 * The instance.
	 */
	private static class SingletonHolderHelper {
		/**
		 * The instance.
		 */
		private static final IConnectionManager INSTANCE = new ConnectionManager();
	}

	/**
	 * Gets the single instance of ConnectionManager.
	 *
	 * @return single instance of ConnectionManager
	 */
	public static IConnectionManager getInstance() {
		// The holder class is loaded on the first call only, so the instance is created lazily.
		// Class initialization runs once even with concurrent callers, so no locking is needed.
		return SingletonHolderHelper.INSTANCE;
	}

	/**
	 * Constructor 
	 * Private: use getInstance()
	 */
	private ConnectionManager() {
		// nothing
	}
	
	/**
	 * Get an update connection instance
	 */
	public UpdateConnection getUpdateConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		// Each call builds a new connection and nothing is cached. Every connection runs its
		// thread and stores its response on its own.
		return new UpdateConnection(webUpdateClient, upgradeableSoftware);
	}
	
	/**
	 * Get a download connection instance
	 */
	public DownloadConnection getDownloadConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		return new DownloadConnection(webUpdateClient, upgradeableSoftware);
	}
	
	/**
	 * Get a software download connection instance
	 */
	public SoftwareDownloadConnection getSoftwareDownloadConnection(TISoftware software, File file) {
		return new SoftwareDownloadConnection(software, file);
	}
}
