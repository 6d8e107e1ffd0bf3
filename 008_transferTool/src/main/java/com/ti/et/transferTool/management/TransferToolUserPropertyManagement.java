package com.ti.et.transferTool.management;

import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

/**
 * The Class TransferToolUserPropertyManagement.
 */
public class TransferToolUserPropertyManagement {

	/** The property management. */
	private static IUserPropertyManagement propertyManagement = null;
	
	/** The app name. */
	private static String appName = "";

	/**
	 * Gets the single instance of TransferToolUserPropertyManagement.
	 *
	 * @return single instance of TransferToolUserPropertyManagement
	 */
	public static IUserPropertyManagement getInstance() {
		// Created on first call with the app name current at that moment; later setAppName calls
		// do not affect the instance.
		if (propertyManagement == null) {
			propertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(appName, "Transfer Tool",null);
		}
		return propertyManagement;
	}
	
	/**
	 * Sets the app name.
	 *
	 * @param name the new app name
	 */
	public static void setAppName(String name) {
		// Must be called before the first getInstance to take effect.
		appName = name;
	}


}
