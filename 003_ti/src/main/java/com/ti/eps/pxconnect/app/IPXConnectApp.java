package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.image.BufferedImage;

/**
 * Application abstraction for accomplishing TI Connect Navigator handheld tasks.
 */
public interface IPXConnectApp {

	/**
	 * Set the object that implements the Connect API.
	 * 
	 * @param api
	 *            The object that implements the Connect API.
	 */
	void setConnectAPI(IConnectivityAPI api);

	/**
	 * Get the object implementing the ConnectAPI.
	 * 
	 * @return The object implementing the ConnectAPI
	 */
	IConnectivityAPI getConnectAPI();

	/**
	 * Set the object that provides user info and prompts.
	 * 
	 * @param obj
	 *            The object that provides user info.
	 */
	void setUserInfoAndPrompt(IUserInfoAndPrompt obj);

	/**
	 * Get the object that provides the user info and prompts.
	 * 
	 * @return The object implementing the IUserInfoAndPrompt interface
	 */
	IUserInfoAndPrompt getUserInfoAndPrompt();

	/**
	 * Locates and returns a list of all connected handheld devices.
	 * 
	 * @return the list of devices
	 */
	PXDevice[] enumerateConnectedDevices();

	/**
	 * Used to set an implicitly chosen handheld.
	 * 
	 * @param dev
	 *            the device to use
	 */
	void connect(PXDevice dev);
/**
	 * Used to set an implicitly chosen handheld.
	 * 
	 * @param dev
	 *            the device to use
	 * @param change
	 *            whether the view may change on connect
	 */
	void connect(PXDevice dev, boolean change);

	/**
	 * Reports the flag that allows the view to change when a device is connected, the same choice
	 * that connect(dev, change) takes per call.
	 */
	boolean canChangeViewOnConnect();

	/**
	 * Sets the flag read by canChangeViewOnConnect.
	 */
	void setChangeViewOnConnect(boolean change);

	/**
	 * Returns the PXDevice previously set, or null if not set.
	 * 
	 * @return previously set device
	 */
	PXDevice connectedDevice();

	/**
	 * Gets the host device as an implicit device.
	 * 
	 * @return the host device
	 */
	IPXDevice hostAsDevice();

	/**
	 * Returns the files in the specified location.
	 * 
	 * @param fullPath
	 *            the full path to the folder/file
	 * @param status
	 *            the status used to report the operation.
	 * 
	 * @return IPXFile[] from folder. Note, this is full info for getTypeString, length and icon functions
	 */
	IPXFile[] dirListing(IPXFile fullPath, PXStatus status);

	/**
	 * Rename a folder/file on the device.
	 * 
	 * @param oldName
	 *            old folder/file to rename
	 * @param newName
	 *            new name
	 * @param status
	 *            the status used to report the operation.
	 */
	void renameFile(IPXFile oldName, String newName, PXStatus status);

	/**
	 * Makes a unique folder on handheld beneath the specified parent.
	 * 
	 * @param fullPath
	 *            beneath which make the folder
	 * @param name
	 *            name of folder
	 * @param status
	 *            the status used to report the operation.
	 * @return the created folder
	 */
	IPXFile mkUniqueChildDir(IPXFile fullPath, String name, PXStatus status);

	/**
	 * Make a new lesson bundle on this device under the specified location.
	 * 
	 * @param file
	 *            the location beneath which to make the lesson bundle.
	 * @param name
	 *            proposed name of the lesson bundle
	 * @param status
	 *            the status used to report the operation.
	 * 
	 * @return The new lesson bundle
	 */
	IPXFile mkUniqueLessonBundle(IPXFile file, String name, PXStatus status);

	/**
	 * Transfers the specified file. SRC and DST file types must be the same.
	 * 
	 * @param src
	 *            the source file
	 * @param dst
	 *            the destination file
	 * @param status
	 *            the status used to report the operation.
	 */
	void copyFile(IPXFile src, IPXFile dst, PXStatus status);

	/**
	 * Transfers the specified file to the specified location giving the specified new name. SRC and DST file types must be
	 * the same.
	 * 
	 * @param src
	 *            the source file
	 * @param newName
	 *            the new name for the file
	 * @param dst
	 *            the destination file
	 * @param status
	 *            the status used to report the operation.
	 */
	public void copyFileWithNewName(IPXFile src, String newName, IPXFile dst, PXStatus status);

	/**
	 * Transmit the full path file as an OS to the handheld.
	 * 
	 * @param fullPath
	 *            full path to the file
	 * @param status
	 *            the status used to report the operation.
	 */
	void installOS(String fullPath, PXStatus status);

	/**
	 * Takes a screen capture.
	 * 
	 * @param status
	 *            the status used to report the operation.
	 * 
	 * @return the screen capture image.
	 */
	BufferedImage getScreenCaptureImage(PXStatus status);

	/**
	 * Get info about the device.
	 * 
	 * @param info
	 *            to be populated
	 * @param status
	 *            the status used to report the operation.
	 */
	void getDeviceInfo(DeviceInfo info, PXStatus status);

	/**
	 * Checks if the connected device is still able to respond to commands.
	 */
	void checkDeviceStillResponsive();

	/**
	 * Tell observers of changes to this object to go read this object's status.
	 */
	void updateStatus();

	/**
	 * Adds a listener that wishes to be told when this object should update its status.
	 * 
	 * @param l
	 *            listener
	 */
	void addUpdateStatusListener(UpdateStatusListener l);

	/**
	 * Removes a listener that no longer is interested in being told when this object should update its status.
	 * 
	 * @param l
	 *            listener
	 */
	void removeUpdateStatusListener(UpdateStatusListener l);

	/**
	 * Adds a listener that wishes to be notified when a device that we are trying to talk to times out or otherwise does
	 * not respond when it should.
	 * 
	 * @param l
	 *            listener
	 */
	void addDeviceNonResponsiveListener(DeviceNonResponsiveListener l);

	/**
	 * Removes a listener that no longer is interested in being told a device we are talking to wont respond.
	 * 
	 * @param l
	 *            listener
	 */
	void removeDeviceNonResponsiveListener(DeviceNonResponsiveListener l);

	/**
	 * Adds a listener that wishes to be told when the list of connected devices has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

	/**
	 * Removes a listener that no longer wishes to be told when the list of devices has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

	/**
	 * Adds a listener that wishes to be told when the select device has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void addAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener l);

	/**
	 * Removes a listener that no longer wishes to be told when the handheld has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void removeAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener l);

	/**
	 * Adds a listener that wishes to know when the capture selects a different handheld.
	 * 
	 * @param l
	 *            listener
	 */
	void addICaptureSelectedHandheldListener(ICaptureSelectedHandheldListener l);

	/**
	 * Removes a listener that no longer wishes to be told when the handheld has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void removeICaptureSelectedHandheldListener(ICaptureSelectedHandheldListener l);

	/**
	 * Shuts the application down.
	 */
	void shutDown();

	/**
	 * Gets the current operation status.
	 * 
	 * @return The current operation status.
	 */
	PXStatus getCurrentOperationStatus();

	/**
	 * Sets the current operation status.
	 * 
	 * @param newStatus
	 *            The value to set the current operation status to.
	 */
	void setCurrentOperationStatus(PXStatus newStatus);

	/**
	 * Check if there are more then one device connected, of the same type.
	 * 
	 * @return TRUE if more then one device connected , of the same type
	 */
	boolean isSameDeviceTypeConnected();
	
	/**
	 * Sets the File Convertion API.
	 * 
	 * @param fileConversionAPI
	 *            The class implementing IFileConversionAPI.
	 */
	void setFileConversionAPI(IFileConversionAPI fileConversionAPI);

	/**
	 * Gets the File Convertion API.
	 * 
	 * @return The class implementing IFileConversionAPI.
	 */
	IFileConversionAPI getFileConversionAPI();

	/**
	 * Remembers the updates this user has been notified of for a specific device for this session.
	 * 
	 * @param dev
	 *      the device to cache
	 */
	void deviceUpdateChecked(PXDevice dev);

	/**
	 * Checks to see if the user has been notified of this updates for his device for this session.
	 * 
	 * @param dev
	 *      the device to check
	 *      
	 * @return true if the the user has seen the list of updates this session
	 */
	boolean isDeviceUpdateChecked(PXDevice dev);

	/**
	 * Getter for is Save To Handheld open flag.
	 * 
	 * @return is Save To Handheld open flag
	 */
	boolean isSaveToHandheldOpen();

	/**
	 * Setter for is Save To Handheld open flag.
	 * 
	 * @param open
	 *            is Save To Handheld open flag
	 */
	void setIsSaveToHandheldOpen(boolean open);

	/**
	 * Sets the handheld that connect had connected to previously.
	 * 
	 * @param dev
	 *            the device
	 */
	void setPreviousConnectedHandheld(PXDevice dev);

	/**
	 * Gets the previous connected handheld.
	 * 
	 * @return the previous connected handheld
	 */
	PXDevice getPreviousConnectedHandheld();

	/**
	 * Clears the previous connected handheld.
	 */
	void clearPreviousConnectedHandheld();

	/**
	 * Sets the handheld that connect had connected to previously via Save To Handheld.
	 * 
	 * @param dev
	 *            the device
	 */
	void setPreviousConnectedHandheld_STHH(PXDevice dev);

	/**
	 * Gets the previous connected handheld that connect had connected to previously via Save To Handheld.
	 * 
	 * @return the previous connected handheld
	 */
	PXDevice getPreviousConnectedHandheld_STHH();

	/**
	 * Clears the previous connected handheld selected by Save To Handheld.
	 */
	void clearPreviousConnectedHandheld_STHH();

	/**
	 * Adds a listener that wishes to be told when the any content in the selected handheld has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void addContentChangedListener(ContentChangedListener l);

	/**
	 * Removes a listener that no longer wishes to be told when the content of the selected handheld has changed.
	 * 
	 * @param l
	 *            listener
	 */
	void removeContentChangedListener(ContentChangedListener l);

	/**
	 * Notify any listener that the content in the selected handheld has changed.
	 */
	void notifyContentChanged();

	/**
	 * Notify any listener that a file in the selected handheld was renamed.
	 */
	void notifyContentChanged(String oldFullPath, String newFileName);

	/**
	 * Tell the listeners that the handheld chosen for screen capture changed.
	 */
	void fireICaptureSelectedHandheldEvent();

}
