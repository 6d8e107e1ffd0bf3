package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Version;

/**
 * IPXDevice is an abstract interface that represents a physical device with its own file system.
 * 
 */
public interface IPXDevice {
	/**
	 * Gets the path segment separator on the device.
	 * 
	 * @return the path segment separator on the device
	 */
	String getSeparator();

	/**
	 * Given a parent path and a relative path below it, create the full path as applicable on this device.
	 * 
	 * @param parentPath
	 *            the parent path on the device
	 * @param name
	 *            the name of the new item in the parent path
	 * @return the new full path
	 */
	String makeFullPath(String parentPath, String name);

	/**
	 * @return Returns the root directory of the file system for this device.
	 */
	IPXFile getRoot();

	/**
	 * Get a name for the actual implementor (for instance PC, HID etc).
	 * 
	 * @return Returns the type of device this is, maybe useful to UI folks.
	 */
	String getTypeName();

	/**
	 * Get a handheld file instance for this device, but do NOT check for existance on the device.
	 * 
	 * @param path
	 *            the full path of the file
	 * 
	 * @return a handheld file for this device.
	 */
	IPXFile getFile(String path);

	/**
	 * Get a handheld file instance using this device and a parent path, but do NOT check for existances on the device.
	 * 
	 * @param folder
	 *            the folder path on this device.
	 * @param file
	 *            the file name on this device.
	 * 
	 * @return a handheld file for this device.
	 */
	IPXFile getFile(String folder, String file);

	/**
	 * Marks this device as not responsive to commands.
	 */
	void setNonResponsive();

	/**
	 * Is this device currently not responding to requests?
	 * 
	 * @return Returns true if this device is not responding to requests.
	 */
	boolean isNonResponsive();

	/**
	 * Gets the temporary folder on this device.
	 * 
	 * @return the temporary folder
	 * @throws DeviceException
	 */
	IPXFile getTempFolder() throws DeviceException;

	/**
	 * Gets the devices OS version.
	 * 
	 * @return the OS version
	 */
	Version getOSVersion();

	/**
	 * Reports whether folders on this device may contain other folders.
	 */
	boolean isNestedFoldersSupported();

	/**
	 * Turns a visual identification of this device on or off, to help the user pick one device from many. Devices may
	 * not implement it.
	 * 
	 * @param on
	 *            true if identification should be turned on, off if false.
	 */
	void identify(boolean on);

	/**
	 * Gives the device an alias this can be very useful to users in the case when they have multiple devices connected
	 * that the app is controlling.
	 * 
	 * @param name
	 *            alias to label this connected device
	 */
	void setDeviceNickname(String name);

	/**
	 * Gets the nickname of this device.
	 * 
	 * @return the nickname of this device
	 */
	String getDeviceNickname();

	/**
	 * Reports whether deleted items can go to a recycle bin on this device; hardDelete on IPXFile
	 * bypasses the bin.
	 */
	boolean isRecycleBinAvailable();

}
