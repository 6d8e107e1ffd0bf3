package com.ti.eps.nav.host.platform.utils;

/**
 * The platform the classroom host runs on.
 */
public final class NavPlatformManagement {

	private NavPlatformManagement() {
	}

	public static boolean isMac() {
		// An unset os.name reads as empty, so it does not count as a Mac.
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
