package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

/**
 * Update request for a device OS; the web key is sent as the CalculatorModel.
 */
public class OSUpdateRequest extends UpdateRequest {

	public OSUpdateRequest(TIDesktopSoftware webUpdateClient, TIDeviceOS upgradeableSoftware) {
		super(webUpdateClient, upgradeableSoftware);
	}

	@Override
	protected void addDescription() {
		//Calculator model tag
		//TODO make sure continues to work when more type os
		//softwares are added.
		request += "<CalculatorModel>" + upgradeableSoftware.getSoftwareWebKey() + "</CalculatorModel>\n";
	}
}
