/*
 * Wraps a connected device's operating system as upgrade-library software. The web key comes from
 * the device name, the version from the device, and the icon from the first two characters of the
 * electronic ID.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

import javax.swing.ImageIcon;

public class DeviceOSSoftware extends TIDeviceOS {
	public static DeviceOSSoftware createInstance(PXDevice pxdevice) {
		DeviceOSSoftware device = null;
		
		String appWebKey = pxdevice.getDeviceInfo().getDeviceName();
		String calculatorID = pxdevice.getElectronicID();
		SoftwareVersion version = pxdevice.getOSSoftwareVersion();
		// The electronic ID needs at least two characters or substring throws. An ID starting "AB"
		// selects the icon resource "upgrade.device.icon.AB".
		String deviceType = calculatorID.substring(0, 2);
		
		ImageIcon icon = ResourceManagement.getIcon("upgrade.device.icon."+deviceType);
		
		device = new DeviceOSSoftware(appWebKey, version, calculatorID, icon);		
		return device;
	}
	
	private DeviceOSSoftware(String appWebKey, SoftwareVersion version, String calculatorID, ImageIcon icon) {
		super(appWebKey, version, calculatorID, icon);		

	}
	
}
