package com.ti.et.fileManagement.exports;

/**
 * Only nested-folder support is exposed here, so callers can query that capability without
 * reaching the device object.
 */
public  interface IDeviceCapabilities  {
	
	/**
	 * @return whether or not the device supports nested folders
	 */
	public boolean isNestedFoldersSupported();
	
}
