/*
 * Desktop-software variant of the download request; it adds no description, so the body carries
 * only WebUpdateID and ProductInfo.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;

public class DesktopSwDownloadRequest extends DownloadRequest {

	public DesktopSwDownloadRequest(TIDesktopSoftware webUpdateClient,
			TIDesktopSoftware upgradeableSoftware) {
		super(webUpdateClient, upgradeableSoftware);
	}

	@Override
	protected void addDescription() {
		//Not needed.
	}

}
