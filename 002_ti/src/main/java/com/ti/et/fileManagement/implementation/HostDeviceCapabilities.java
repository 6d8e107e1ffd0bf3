/*
 * Capabilities of the host computer, which always supports nested folders.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IDeviceCapabilities;

class HostDeviceCapabilities implements IDeviceCapabilities {

	public boolean isNestedFoldersSupported() {
		return true;
	}

}
