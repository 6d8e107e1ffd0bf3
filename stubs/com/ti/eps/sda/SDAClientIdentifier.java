package com.ti.eps.sda;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Stand-in for the licence manager's (a host's) description of the client application: its id,
 * name, version, product id and images.
 */
public class SDAClientIdentifier {

	private final String appId;
	private final String appName;
	private final String appVersion;
	private final int productId;
	private final Icon appImage;
	private final Image appIcon;

	public SDAClientIdentifier(String appId, String appName, String appVersion, int productId, Icon appImage, Image appIcon) {
		this.appId = appId;
		this.appName = appName;
		this.appVersion = appVersion;
		this.productId = productId;
		this.appImage = appImage;
		this.appIcon = appIcon;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	@Override
	public String toString() {
		return appId + " " + appName + " " + appVersion + " (" + productId + ")";
	}
}
