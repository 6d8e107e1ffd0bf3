package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.util.Platform;

/**
 * Describes a software known to the update server: its platform, name and web key.
 */
public interface TISoftwareItem {

	Platform getPlatform();

	String getName();

	String getWebKey();
}
