/*
 * Desktop-software variant of the update query; its description is a ShortName element holding the
 * software's web key.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;

public class DesktopSWUpdateRequest extends UpdateRequest {

	public DesktopSWUpdateRequest(TIDesktopSoftware webUpdateClient,
			TIDesktopSoftware upgradeableSoftware) {
		super(webUpdateClient, upgradeableSoftware);
		
	}

	/**
	 * Runs after the RequestType element has been appended.
	 */
	@Override
	protected void addDescription() {
		//ShortName tag
		request += "<ShortName>" + upgradeableSoftware.getSoftwareWebKey() + "</ShortName>\n";
	}

}
