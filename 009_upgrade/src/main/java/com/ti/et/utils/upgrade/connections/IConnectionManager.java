package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Creates the connections the upgrade uses: the update query, the download info request and the
 * download of the software itself.
 */
public interface IConnectionManager {

	/**
	 * The client is the software that sends the request; the upgradeable software is the one the
	 * request is about.
	 */
	UpdateConnection getUpdateConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware);

	DownloadConnection getDownloadConnection(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware);

	SoftwareDownloadConnection getSoftwareDownloadConnection(TISoftware software, File file);
}
