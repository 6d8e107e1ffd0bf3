package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.UpgradeServerInfo;

import javax.swing.ImageIcon;

/**
 * Base for upgradeable software; holds its version and the server info filled in from update
 * responses.
 */
public abstract class TISoftware {
	
	/** The software version. */
	private SoftwareVersion version;
	
	/** The software name. */
	private String softwareName;
	
	/** The web key of the software. */
	private String softwareWebKey;
	
	/** The software icon */
	private ImageIcon icon;
	
	/** Upgrade server information */
	private UpgradeServerInfo upgradeServerInfo;
	
	/**
	 * Creates a TISoftware 
	 * @param appWebKey A detailed description of the software.
	 * @param version The software version, required. 
	 * @param icon A custom icon to use, optional.
	 * @throws IllegalArgumentException When either version or appWebKey are null.
	 */
	public TISoftware(String appName, String appWebKey, SoftwareVersion version,ImageIcon icon){
		// Only web key and version are required; name and icon may be null.
		if (null == appWebKey || null == version)
			throw new IllegalArgumentException(" appWebKey and version can NOT be null" );
		
		softwareName = appName;
		softwareWebKey = appWebKey;
		this.version = version;
		this.icon = icon;
	}
	
	/**
	 * Creates a TISoftware without icon 
	 * @param appWebKey A detailed description of the software.
	 * @param version The software version. 
	 */
	public TISoftware(String appName, String appWebKey, SoftwareVersion version){
		this(appName, appWebKey,version, null);
	}	
	
	/**
	 * Gets the software version
	 * @return The software version
	 */
	public SoftwareVersion getVersion(){
		return version;
	}
	
	/**
	 * Returns the software type, applications like OS, application
	 * BIOS and so
	 * @return The software type
	 */
	public abstract String getType();
	
	/**
	 * Gets the description for this software.
	 */
	public String getDescription(){
		return softwareWebKey;
	}

	/**
	 * Is the software up to date?
	 */
	public Boolean isUptoDate(){	
	    // Returns null when the server has not reported a status; only "N" means out of date, any
	    // other value means up to date.
	    Boolean isUptoDate = null;
		if (null != getUpgradeServerInfo().getProductInfo()){
			String up2DateStringFromServer = getUpgradeServerInfo().getProductInfo().getIsUp2Date();
			
			if (null != up2DateStringFromServer){
				if (up2DateStringFromServer.equals("N")){
					isUptoDate = false;
				}
				else
					isUptoDate = true;			
			}
		}
    	return isUptoDate;
	}
	
	/**
	 * Gets the application name
	 * @return The application name
	 */
	public String getSoftwareName() {
	    return softwareName;
	}
	
	/**
	 * Gets the webKey for the application
	 * @return The web Key of the application
	 */
	public String getSoftwareWebKey() {
	    return softwareWebKey;
	}
	
	/**
	 * The String representation.
	 */
	@Override
	public String toString(){
		return getType()+ " "+softwareName+" v "+ version ;
	}
	
	public SoftwareVersion getVersionInServer(){
		SoftwareVersion versionInServer = null ;
		// Null until the server has reported a revision; a revision without a dot throws from
		// SoftwareVersion.
		if (null != upgradeServerInfo && null != upgradeServerInfo.getProductInfo() && null != upgradeServerInfo.getProductInfo().getProductRevision())
			versionInServer = new SoftwareVersion( upgradeServerInfo.getProductInfo().getProductRevision());
		
		return versionInServer;
	}
	
	/**
	 * Get the Server information
	 * @return The information server for this application
	 */
	public UpgradeServerInfo getUpgradeServerInfo(){
		// Created lazily so callers never get null, though its product info may still be null.
		if (null  == upgradeServerInfo){
			upgradeServerInfo = new UpgradeServerInfo();
		}
		return upgradeServerInfo;
	}
	
	/**
	 * Gets the software icon
	 */
	public ImageIcon getIcon(){
		return icon;
	}
	
	public void setIcon(ImageIcon icon){
		this.icon = icon;
	}
}
