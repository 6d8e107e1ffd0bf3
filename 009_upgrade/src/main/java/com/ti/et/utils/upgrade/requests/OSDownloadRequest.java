package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

/**
 * Download request for a device OS; the description is an empty CustomerInfo block.
 */
public class OSDownloadRequest extends DownloadRequest {

	public OSDownloadRequest(TIDesktopSoftware webUpdateClient, TIDeviceOS upgradeableSoftware) {
		super(webUpdateClient,upgradeableSoftware);
	}

	@Override
	protected void addDescription() {
		addCustomerInfo();
	}
	
	/**
	 * Adds the CustomerInfo tag with the user information.
	 */
	private void addCustomerInfo(){	
		//CustomerInfo
		request += "<CustomerInfo>";
		// UserID and Password are always sent empty.
		addUserInfo();	
		request += "</CustomerInfo>\n";
	}
	
	/**
	 * Adds user information to the download request.
	 */
	private void addUserInfo(){
		//UserID
		request += "<UserID></UserID>\n";
		//Password
		request += "<Password></Password>\n";
	}
}
