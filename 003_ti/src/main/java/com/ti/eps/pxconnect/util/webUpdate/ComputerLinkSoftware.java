/*
 * Builds, once, the description of this desktop application that the upgrade library uses. The
 * version parts, title and icon come from resources, and the web key and platform come from the
 * Mac check. getInstance caches the first object built, so later calls return that same object.
 * getDisplayableVersion reads the resources again on each call.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;

import javax.swing.ImageIcon;

public class ComputerLinkSoftware extends TIDesktopSoftware {
	// singleton instance
	private static ComputerLinkSoftware instance;
	
	private ComputerLinkSoftware(Platform platform, String appName, String appWebKey, SoftwareVersion version, ImageIcon icon) {
		super(platform, appName, appWebKey, version, icon);		
	}

	public static ComputerLinkSoftware getInstance() {
		if (null == instance) {
			int major = 0;
			int minor = 0;
			int patch = 0;
			int build = 0;
			
			// Each version part is read and parsed on its own. Any exception leaves that part at
			// 0, so major "2" with a non-numeric minor yields 2.0.patch.build.
			try {
				String majorString = ResourceManagement.getString("version.major");
				major = Integer.parseInt(majorString);
			} catch (Exception e) { }
			
			try {
				String minorString = ResourceManagement.getString("version.minor");
				minor = Integer.parseInt(minorString);
			} catch (Exception e) { }
			
			try {
				String patchString = ResourceManagement.getString("version.patch");
				patch = Integer.parseInt(patchString);
			} catch (Exception e) { }
			
			try {
				String buildString = ResourceManagement.getString("version.build");
				build = Integer.parseInt(buildString);
			} catch (Exception e) { }
			
			String appName = ResourceManagement.getString("Prompt.Title");
			// The web key and the platform follow the same isMac check, so they always agree.
			String appWebKey = PlatformManagement.isMac() ? "SwMacCLink" : "SwWinCLink";
			
			Platform platform = PlatformManagement.isMac()? Platform.MAC : Platform.WIN;
			SoftwareVersion version = new SoftwareVersion(major, minor, patch, build);
			ImageIcon icon = ResourceManagement.getIcon("upgrade.clink.icon");
			
			instance = new ComputerLinkSoftware(platform, appName, appWebKey, version, icon);
		}
		
		return instance;
	}
	
	// version display string
	public String getDisplayableVersion() {
		return "" + 
			ResourceManagement.getString("version.major") + '.' +
			ResourceManagement.getString("version.minor") + '.' +
			ResourceManagement.getString("version.patch") + '.' +
			ResourceManagement.getString("version.build");
	}
}
