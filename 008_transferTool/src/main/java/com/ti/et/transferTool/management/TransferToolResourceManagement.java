package com.ti.et.transferTool.management;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

/**
 * The Class TransferToolResourceManagement.
 */
public class TransferToolResourceManagement {
	
	/** The resource manager. */
	private static IResourceManagement resourceManager = ResourceManagementFactory
			.getResourceManagement("res/strings/strings","/res/images/");

	/**
	 * Gets the resource manager.
	 *
	 * @return the resource manager
	 */
	public static IResourceManagement getResourceManager() {
		// Created once when the class loads and shared by all callers.
		return resourceManager;
	}
}
