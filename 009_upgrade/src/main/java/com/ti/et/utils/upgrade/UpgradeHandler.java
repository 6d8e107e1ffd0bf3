package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Receives the steps of an upgrade run by {@link UpgradeAPI}: the software to check, the search
 * results, the file to download to, the download task and the errors.
 */
public interface UpgradeHandler {

	TIDesktopSoftware getWebUpdateClient();

	TISoftware getUpgradeableSoftware();

	void connecting();

	void versionUptoDate();

	void updateFound();

	/**
	 * @return the file to download the update to, or null to skip the download
	 */
	File getFile();

	void downloadComplete();

	void done();

	void processingConnectionTask(ConnectionTask connectionTask);

	void cantConnect();

	void connectionError();

	void fileIOError();

	/**
	 * Gets the errors none of the other callbacks cover, with the exception that caused them.
	 */
	void unknownErrorOccurred(Exception unexpectedException);
}
