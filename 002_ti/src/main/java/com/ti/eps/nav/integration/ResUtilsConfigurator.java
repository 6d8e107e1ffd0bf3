package com.ti.eps.nav.integration;

import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Gives the classroom host model its resources: the classroom strings and icons, and those of
 * the navigator application.
 */
public final class ResUtilsConfigurator {

	/**
	 * Static holders, null until config or setNavAppRes is called; each call replaces the value
	 * before it.
	 */
	private static IResourceManagement resourceManagement;
	private static IResourceManagement navAppRes;

	private ResUtilsConfigurator() {
	}

	public static void config(IResourceManagement res) {
		resourceManagement = res;
	}

	public static void setNavAppRes(IResourceManagement res) {
		navAppRes = res;
	}

	public static IResourceManagement getResourceManagement() {
		return resourceManagement;
	}

	public static IResourceManagement getNavAppRes() {
		return navAppRes;
	}
}
