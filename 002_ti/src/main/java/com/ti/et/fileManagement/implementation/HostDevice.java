/*
 * Represents the local computer as a single IDevice whose files come from FileManagementFactory
 * and whose paths use the platform separator. Many device features are empty or return null, while
 * getDeviceType reports HOST_COMPUTER, which makes FileManagement compare paths to decide whether
 * a move stays on one file system.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.NavFileSystemView;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;
import com.ti.et.fileManagement.exports.IDeviceSettings;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.LoginCredentials;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.beans.PropertyChangeListener;
import java.io.File;

public class HostDevice implements IDevice {
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to obtain it.
	 */
	private static HostDevice sInstance = new HostDevice();
	private static IDeviceCapabilities deviceCaps = new HostDeviceCapabilities();
	private IFile mRoot = null;
	private HostDevice(){
	}
	public static HostDevice getInstance(){
		return sInstance;
	}
	public IFile getFile(String folderPath, String filename) {
		return FileManagementFactory.hostFileFactory(makeFullPath(folderPath, filename));
	}
	public IFile getFile(String filepath) {
		return FileManagementFactory.hostFileFactory(filepath);
	}

	public String getSeparator() {
		return File.separator;
	}

	public IDeviceCapabilities getCapabilities() {
		return deviceCaps;
	}

	/**
	 * Computed on the first call and cached: the user's Desktop on Mac, otherwise the first root
	 * from NavFileSystemView.
	 */
	public IFile getRoot() {
		if (null == mRoot){
			if (PlatformManagement.isMac()){
				mRoot = new HostFile(System.getProperty("user.home") + "/Desktop");
			}else{
				mRoot = new HostFile(new NavFileSystemView().getRoots()[0]);
			}
		}
		return mRoot;
	}

	public boolean isNonResponsive() {
		return false;
	}

	public void setNonResponsive() {
		
	}

	/**
	 * Adds a separator only when the parent lacks one: on Windows, "C:\docs" and "C:\docs\"
	 * combined with "a.tns" both give "C:\docs\a.tns".
	 */
	public String makeFullPath(String parentFullPath, String fileName) {
    	if (parentFullPath.endsWith(File.separator))
    		return parentFullPath + fileName;
    	return parentFullPath + File.separator + fileName;
    }

	public DeviceInfo getDeviceInfo() {
		return null;
	}

	public IDeviceSettings getDeviceSettings() {
		return null;
	}

	public String getDeviceNickname() {
		return null;
	}

	public void setDeviceNickname(String nickname) {
	}

	public int getDeviceType() {
		return HOST_COMPUTER;
	}

	public void authenticate(IFile file, LoginCredentials loginCredentials) {	
	}


	/**
	 * Maps back to the connectivity layer's host singleton.
	 */
	public IPXDevice createFromIDevice() {
		return PXHost.getInstance();
	}
	
	public void identify(boolean blinking) {
	}
	
	public boolean isNestedFolderSupported() {
		return true;
	}
	public boolean isRecycleBinAvailable(){
		return true;
	}
	public void addPropertyChangedListener(PropertyChangeListener listener) {
	}
	public void removePropertyChangedListener(PropertyChangeListener listener) {
	}
	public void updateDeviceInfo(){
	}
}
