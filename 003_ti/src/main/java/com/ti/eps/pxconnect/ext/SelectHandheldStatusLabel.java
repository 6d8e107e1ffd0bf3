/*
 * Label whose text names the selected handheld and the count of available devices, built from
 * resource strings. The constructor shows the current device with a count of 0 until a controller
 * update passes the real count.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JLabel;

public class SelectHandheldStatusLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public SelectHandheldStatusLabel() {
		update(PXConnectApp.getInstance().connectedDevice(), 0);
	}
	public void update(PXDevice selectedDevice, int numAvailable) {
		setText( 
			getDeviceString(selectedDevice) 
			+ "  "
			+ getAvailString(numAvailable)
		);
	}
	
	static String getDeviceString(PXDevice device) {
		// A null or nonresponsive device shows the nonactive message instead of its type and ID.
		if (device == null || device.isNonResponsive()) {
			return ResourceManagement
					.getString("Filebrowser.device.nonactive.message");
		}
		return device.getHandheldType() +  
			" (..." + getReducedEID(device.getElectronicID()) + ") "
			+ ResourceManagement.getString("SelectedDevice");
	}
	
	static String getReducedEID(String fullEID) {
		// Keeps only the last four characters, so "1234ABCD" gives "ABCD"; null IDs and IDs
		// shorter than four characters give "????".
		if (fullEID == null || fullEID.length() < 4) {
			return "????";
		}
		return fullEID.substring(fullEID.length() - 4, fullEID.length()); 
	}
	
	private String getAvailString(int numAvailable) {
		return ResourceManagement.getFormattedString("AvailableDeviceString", 
				new String[] { Integer.toString(numAvailable) });
	}
}
