package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXStatus;

import java.util.List;

/**
 * Device operations take the target DeviceAddress as a parameter, so one implementation can serve
 * several devices.
 */
public interface IConnectivityAPI {
	
	// Major build number of the expected device.
	int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2;
	
	// Shuts down the lower layer
	void shutdown();

	// Adds a connection listener to be notified of connection status changes
	void addNodeNotificationListener(DeviceConnectionListener listener);

	// Removes a connection listener
	void removeNodeNotificationListener(DeviceConnectionListener listener);
	
	/**
	 * Return the path for user files.
	 * @return the path on device's file system where the user files are stored.
	 * @throws DeviceException
	 */
	String getUserDataPath(DeviceAddress deviceAddress) throws DeviceException;
	
	/**
	 * Return the display data from the device.
	 * @param size the size of the data array in bytes.
	 * @param statusObject the status of the operation.
	 * @param userCancelRequestRect a rectangle passed along with the request.
	 * @return the display data.
	 * @throws DeviceException
	 */
	byte[] getDeviceDisplayDataArray(DeviceAddress deviceAddress, int size, PXStatus statusObject,
			Rectangle userCancelRequestRect)
		throws DeviceException;
	
	/**
	 * Fills the given DeviceInfo with information about the device.
	 * @throws DeviceException
	 */
	void getDeviceInfo(DeviceAddress deviceAddress, DeviceInfo deviceInfo) throws DeviceException;
	
	/**
	 * Return whether the device is still responsive.
	 * @return true if the device is still responsive.
	 */
	boolean isDeviceStillResponsive(DeviceAddress deviceAddress);

	/**
	 * Asks the device to identify itself.
	 * @param deviceAddress
	 * @param enable
	 */
	void identifyDevice(DeviceAddress deviceAddress, boolean enable);
	
	/**
	 * List all the entries in the specified folder path.
	 * @param folderPath the folder path to enumerate.
	 * @return the list of file attributes.
	 * @throws DeviceException
	 */
	FileAttributes[] enumDirectory(DeviceAddress deviceAddress, String folderPath) throws DeviceException;
	
	/**
	 * Return the attributes of the specified file.
	 * @param fullPath The full path of the file to retrieve attributes for.
	 * @return the file attributes.
	 * @throws DeviceFileNotFoundException If the file is not found.
	 */
	FileAttributes getFileAttributes(DeviceAddress deviceAddress, String fullPath) throws DeviceException;

	/**
	 * Copies a file from the device to the local hard disk.
	 * 
	 * @param srcFullPath the source path for the file on device
	 * @param destFullPath the destination path for this file on local disk
	 * @param statusObject the status object to report progress and errors
	 * @throws DeviceException
	 */
	void getFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
			PXStatus statusObject) throws DeviceException;

	/**
	 * Copies a file from one device path to another device path.
	 * @param srcFullPath source file path on device.
	 * @param destFullPath destination file path on device.
	 * @param statusObject the status object to report progress and errors
	 * @throws DeviceException
	 */
	void copyFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
			PXStatus statusObject) throws DeviceException;

	/**
	 * Creates a directory. 
	 * 
	 * @throws DeviceException
	 */
	void mkDir(DeviceAddress deviceAddress, String dirFullPath) throws DeviceException;

	/**
	 * Removes a directory.
	 * @throws DeviceException
	 */
	void rmDir(DeviceAddress deviceAddress, String fullPath) throws DeviceException;

	/**
	 * Deletes a file on the device
	 * @throws DeviceException
	 */
	void delete(DeviceAddress deviceAddress, String fullPath) throws DeviceException;

	/**
	 * Renames a fileor directory to the specified newName (not newFullPath) but alters
	 * the name portion of the full path.
	 * @throws DeviceException
	 */
	void rename(DeviceAddress deviceAddress, String fullPath, String newName) throws DeviceException;
	
	/**
	 * Sends a file to the device. 
	 * 
	 * @param srcFullPath the source path of the file on local disk
	 * @param destFullPath the destination path on the device
	 */
	void sendFile(DeviceAddress deviceAddress, String srcFullPath, String destFullPath,
			PXStatus status) throws DeviceException;
	
	/**
	 * Forgets the files recorded as sent to this device.
	 */
	void clearSentFileHistory(DeviceAddress deviceAddress);
	
	/**
	 * Returns the paths recorded as sent. The result may be null, as NullConnectivityAPI returns
	 * when no device is connected.
	 */
	List<String> getSentFileHistory(DeviceAddress deviceAddress);
	
	/**
	 * Installs an operating system image from filePath, reporting through status.
	 */
	void installOS(DeviceAddress deviceAddress, String filePath, PXStatus status) throws DeviceException;

}
