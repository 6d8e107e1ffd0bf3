/*
 * Provides a connection manager that hands out cached connections instead of new ones each time.
 * The update and download connections it returns skip opening, sending and reading, so no server
 * is contacted. Each kind of connection is built on its first request and returned again on later
 * calls until resetConnections clears all three. The manager itself is one shared instance reached
 * through getInstance.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

public class MockConnectionManager implements IConnectionManager {
	
	/**
	 * The instance.
	 */
	private static class SingletonHolderHelper {
		/**
		 * The instance.
		 */
		private static final IConnectionManager INSTANCE = new MockConnectionManager();
	}

	/**
	 * Gets the single instance of MockConnectionManager.
	 *
	 * @return single instance of MockConnectionManager
	 */
	public static IConnectionManager getInstance() {
		// The holder class is initialised only on the first call here, so the single instance is
		// created lazily and only once.
		return SingletonHolderHelper.INSTANCE;
	}

	/**
	 * Constructor 
	 * Private: use getInstance()
	 */
	private MockConnectionManager() {
		// nothing
	}
	
	/**
	 * One cached connection per kind; null means the matching getter builds a new one on its next
	 * call.
	 */
	private MockUpdateConection mockUpdateConection;
	private MockDownloadConnection mockDownloadConnection;
	private MockSoftwareDownloadConnection mockSoftwareDownloadConnection;

	/**
	 * Get an update connection instance
	 */
	public UpdateConnection getUpdateConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		// Later calls return the cached connection even when their webUpdateClient or
		// upgradeableSoftware differ from the first call.
		if(  null == mockUpdateConection ) {
			mockUpdateConection = new MockUpdateConection( webUpdateClient, upgradeableSoftware );
		}
		return mockUpdateConection;
	}
	
	/**
	 * Get a download connection instance
	 */
	public DownloadConnection getDownloadConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		if( null == mockDownloadConnection ) {
			mockDownloadConnection = new MockDownloadConnection( webUpdateClient, upgradeableSoftware );
		}
		return mockDownloadConnection;
	}
	
	/**
	 * Get a software download connection instance
	 */
	public SoftwareDownloadConnection getSoftwareDownloadConnection(TISoftware software, File file) {
		if( null == mockSoftwareDownloadConnection ){
			mockSoftwareDownloadConnection = new MockSoftwareDownloadConnection( software, file);
		}
		return mockSoftwareDownloadConnection;
	}
	
	/**
	 * Clears all three caches, so each getter's next call builds a connection from its own
	 * arguments.
	 */
	public void resetConnections(){
		mockSoftwareDownloadConnection = null;
		mockDownloadConnection = null;
		mockUpdateConection = null;
		
	}
}
