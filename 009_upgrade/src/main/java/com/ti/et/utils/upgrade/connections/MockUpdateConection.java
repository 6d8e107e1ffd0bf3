package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * The three I/O steps do nothing. getProductInfoFromServer then sees no response, searches an
 * empty map and returns null.
 */
class MockUpdateConection extends UpdateConnection {
	/**
	 * Create a new MockUpdateConection.
	 *
	 * @param webUpdateClient the web update client
	 * @param upgradeableSoftware the upgradeable software
	 */
	protected MockUpdateConection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		super(webUpdateClient, upgradeableSoftware);
	}

	/**
	 * Override open()
	 */
	@Override
	protected void open() throws Exception {
		return;
	}

	/**
	 * Override sendRequest()
	 */
	@Override
	protected void sendRequest() throws Exception {
		return;
	}

	/**
	 * Override readResponse()
	 */
	@Override
	protected void readResponse() throws Exception {
		return;
	}
}
