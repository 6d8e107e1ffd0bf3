package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Download connection whose open, request and response steps all return at once and do nothing.
 */
class MockSoftwareDownloadConnection extends SoftwareDownloadConnection {

	/**
	 * Create a new MockSoftwareDownloadConnection.
	 *
	 * @param software the software
	 * @param file the file
	 */
	protected MockSoftwareDownloadConnection(TISoftware software, File file) {
		super(software, file);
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
