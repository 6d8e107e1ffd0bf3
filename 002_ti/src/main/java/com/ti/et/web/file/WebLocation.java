/*
 * Describes a web server as a file-management device: a display name, a list of feed URLs, a
 * responsiveness flag and a root file. getRoot builds the root lazily through WebHandler the first
 * time it is found uninitialized and keeps the result. Most other device operations return null or
 * false or do nothing, and locations sort by nickname.
 */
package com.ti.et.web.file;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;
import com.ti.et.fileManagement.exports.IDeviceSettings;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.web.handler.WebHandler;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * WebLocation represents an RSS feed's URL
 * @exclude
 */
public class WebLocation implements IWebLocation, Comparable<IWebLocation>{

	private String displayName=null;
	/**
	 * setFeedUrls stores the caller's list itself, so later changes to that list are seen here.
	 */
	private List<String> feedUrls = new ArrayList<String>();
	/**
	 * Starts true and only setNonResponsive changes it; nothing here sets it back.
	 */
	private boolean isResponsive=true;
	private IWebFile rootFile;
	private Logger LOG = null;

	public WebLocation(){
		LOG = Logger.getLogger(this.getClass().getPackage().getName());
	}



	public String getDeviceNickname() {
		return displayName;
	}

	public void setDeviceNickname(String nickname) {
		this.displayName=nickname;
	}


	public void updateDeviceInfo() {}


	public List<String> getFeedUrls() {
		return feedUrls;
	}

	public void setFeedUrls(List<String> feedUrls) {
		this.feedUrls = feedUrls;
	}


	public int getDeviceType() {
		return WEB_SERVER;
	}


	/**
	 * This returns the negation of the isResponsive field, so it is false until setNonResponsive is
	 * called.
	 */
	public boolean isNonResponsive() {
		return !this.isResponsive;
	}


	public void setNonResponsive() {
		isResponsive = false;
	}

	public void setRootFile(IWebFile rootFile) {
		this.rootFile = rootFile;
	}

	/**
	 * setRootFile must be called first, since a null rootFile fails here. An uninitialized root,
	 * one still named DEFAULT_FILE_NAME, is replaced by the one WebHandler builds and kept for
	 * later calls.
	 */
	public IFile getRoot() {
		
		if(rootFile.isInitialized()){
			LOG.fine("Root File already initialized. Returning");
		}
		else{
			LOG.fine("Root File NOT yet initialized. Lazily initializing");
			rootFile= WebHandler.instance.initializeRootFile(this);
			LOG.fine("Root File Lazily initialized. "+rootFile);
		}
			
		return rootFile;
	}

	public boolean isRecycleBinAvailable() {
		return false;
	}

	public String getSeparator() {
		return File.separator;
	}

	public IFile getFile(String filepath) {
		return null;
	}

	public IDeviceCapabilities getCapabilities() {
		return null;
	}


	public IDeviceSettings getDeviceSettings() {
		return null;
	}

	public IFile getFile(String fileNode, String treePath) {
		return null;
	}

	public void addPropertyChangedListener(PropertyChangeListener listener) {}

	public void identify(boolean isBlink) {}
	
	public void removePropertyChangedListener(PropertyChangeListener listener) {}

	public String makeFullPath(String displayPath,
			String curTreePath) {
		return null;
	}

	public DeviceInfo getDeviceInfo() {
		return null;
	}

	public IPXDevice createFromIDevice() {
		return null;
	}

	public boolean isNestedFolderSupported(){
		return false;
	}

	@Override
	public String toString() {
		return "WebLocation [displayName=" + displayName + ", feedUrls=" + feedUrls + ", isResponsive="
				+ isResponsive + ", rootFile=" + (rootFile==null ? null : rootFile.getDisplayName()) + "]";
	}

	@Override
	public int compareTo(IWebLocation secondLocation) {
		// Both locations need a non-null nickname, or this throws NullPointerException.
		return this.getDeviceNickname().compareTo(secondLocation.getDeviceNickname());
	}

}
