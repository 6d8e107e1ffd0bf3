package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;

import java.beans.PropertyChangeListener;

/**
  *  
  *  Describes a file source or sink.
 *   
 */
public interface IDevice {

	/**
	 * The property change support bound property constant for nicknames.
	 */
	public final static String NICK_NAME_PROPERTY = "nickName";
	
	/**
	 * The device type for the host computer
	 */
	public final static int HOST_COMPUTER = 1;
	
	/**
	 * The device type for a webserver device
	 */
	public final static int WEB_SERVER = 2;
	
	/**
	 * The type returned for a physical device
	 */
	public final static int HANDHELD_DEVICE = 3;	

	
	/**
	 * Add an observer of IDevice property changes
	 * 
	 * @param listener
	 *            The observer to add.
	 */
	public void addPropertyChangedListener(PropertyChangeListener listener);

	/**
	 * Remove an observer of IDevice property changes
	 * 
	 * @param listener
	 *            The observer to remove.
	 */
	public void removePropertyChangedListener(PropertyChangeListener listener);

	/**
	 * Returns a file that represents a file on the device.
	 * 
	 * @param parentDirectoryPath
	 *            The full path to the parent directory.
	 * @param filename
	 *            The filename of the file.
	 * 
	 * @return An IFile that represents the file. Note: Files may not exist physically present in order
	 *         for this to return a valid IFile.
	 */
	public IFile getFile(String parentDirectoryPath, String filename);

	/**
	 * Returns a file that represents a file on the device.
	 * 
	 * @param path
	 *            The full path to the file.
	 * 
	 * @return An IFile that represents a file.
	 */
	public IFile getFile(String path);

	/**
	 * Make a full path from the supplied parts.
	 * 
	 * @param parentDirectoryPath
	 *            The parent directory.
	 * @param filename
	 *            The filename to append.
	 * 
	 * @return A full path from the supplied parts.
	 */
	public String makeFullPath(String parentDirectoryPath, String filename);

	/**
	 * Get the path separator for this device.
	 * 
	 * @return The path separator.
	 */
	public String getSeparator();

	/**
	 *  Returns the root of the path hierarchy on the device.
	 * 
	 * @return The device's root path.
	 */
	public IFile getRoot();

	/**
	 *  Sets this device as 'non-responsive' so as to disallow sending further request to it 
	 */
	public void setNonResponsive();

	/**
	 *  Check if this device is responsive or not 
	 * @return whether this device is responsive or not
	 */
	public boolean isNonResponsive();

	/**
	 *  
	 * @return IDeviceCapabilities to expose device capabilities like whether or not the device supports nested folders
	 */
	public IDeviceCapabilities getCapabilities();

	/**
	 *  
	 * @return IDeviceSettings to change device settings
	 */
	public IDeviceSettings getDeviceSettings();

	/**
	 *  
	 * @return DeviceInfo object
	 */
	public DeviceInfo getDeviceInfo();

	/**
	 *  
	 * @return device nick name
	 */
	public String getDeviceNickname();

	/**
	 *  
	 * @param nickname
	 * 			The nickname to be set on the device
	 */
	public void setDeviceNickname(String nickname);
	
	/**
	 *  
	 * @return the device type.
	 */
	public int getDeviceType();

	/**
	 * @return IPXDevice object from the <b>Connectivity</b> component.
	 */
	public IPXDevice createFromIDevice();

	/**
	 * Will identify the handheld (flashing LED etc.)
	 * 
	 * @param identify
	 *            Indicates in the default device identification method should be ON or OFF.
	 */	
	public void identify(boolean identify);
	
	/**
	 * Indicates if the device supports nested folders.
	 * 
	 * @return <code>true<code> when nested folder are supported.
	 */ 
	public boolean isNestedFolderSupported();
	
	/**
	 * Indicates if the device has a recycle bin available.
	 * 
	 * @return <code>true<code> when a recycle bin is available.
	 */ 	
	public boolean isRecycleBinAvailable();

	/**
	 * Updates the device info data.
	 * 
	 */
	public void updateDeviceInfo();
}
