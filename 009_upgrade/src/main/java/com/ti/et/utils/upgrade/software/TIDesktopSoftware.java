package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.TISoftwareItem;
import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import javax.swing.ImageIcon;

/**
 * Desktop software, typed "CS", with a target platform.
 */
public class TIDesktopSoftware extends TISoftware {
	
	private static final String SW_TYPE ="CS";
	
	/** The software target platform. */
	private Platform platform;
	
	/**
	 * Creates a TISoftware 
	 * @param platform The software target platform.
	 * @param appWebKey A detailed description of the software.
	 * @param version The software version. 
	 * @param icon A custom icon to use.
	 */
	public TIDesktopSoftware(Platform platform, String appName, String appWebKey, SoftwareVersion version, ImageIcon icon){
		super(appName,appWebKey,version,icon);
		this.platform = platform;
		
	}
	
	/**
	 * Creates a TISoftware for the current platform
	 * @param appWebKey A detailed description of the software.
	 * @param version The software version. 
	 * @param icon A custom icon to use.
	 */
	public TIDesktopSoftware(String appName, String appWebKey, SoftwareVersion version, ImageIcon icon){
		// Uses the platform reported by PlatformManagement for the running system.
		this(PlatformManagement.getPlatform(),appName,appWebKey,version,icon);		
	}
	
	/**
	 * Creates a TISoftware 
	 * @param softwareItem The softwareItem to create the TISoftware from
	 * @param version The software version. 
	 * @param icon A custom icon to use.
	 */
	public TIDesktopSoftware(TISoftwareItem softwareItem, SoftwareVersion version, ImageIcon icon){
		this(softwareItem.getPlatform(), softwareItem.getName(),softwareItem.getWebKey(),version, icon);		
	}
	
	@Override
	public String getType() {
		return SW_TYPE;
	}	
	
	public Platform getPlatform(){
		return platform;
	}
	
}
