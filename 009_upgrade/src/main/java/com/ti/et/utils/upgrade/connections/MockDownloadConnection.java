package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * Network steps are no-ops, so run() goes straight to done(). Progress then becomes 101 and no
 * response is read.
 */
class MockDownloadConnection extends DownloadConnection {

	/**
	 * Create a new MockDownloadConnection.
	 *
	 * @param webUpdateClient the web update client
	 * @param upgradeableSoftware the upgradeable software
	 */
	protected MockDownloadConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		super(webUpdateClient, upgradeableSoftware);
	}

	/**
	 * Override open()
	 */
	protected void open() throws Exception {
		return;
	}
	
	/**
	 * Override sendRequest()
	 */
	protected void sendRequest() throws Exception {
		return;
	}

	/**
	 * Override readResponse() 
	 */
	protected void readResponse() throws Exception {
		return;
	}
}
