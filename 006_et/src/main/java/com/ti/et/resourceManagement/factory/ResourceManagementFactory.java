/*
 * Hands out resource managers from a map keyed by the trimmed, lower-cased bundle path joined to
 * the icons path, creating one on the first request for a key. Reloading always builds a fresh
 * instance and overwrites the map entry. Both methods are synchronized on the class and share the
 * map and a field holding the last instance returned.
 */
package com.ti.et.resourceManagement.factory;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.implementation.ResourceManagement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ResourceManagement Factory
 */
public class ResourceManagementFactory {
	
	/**
	 * Returned unchanged when either path is null, so it stays null until a call with two non-null
	 * paths.
	 */
	private static IResourceManagement sResourceManagement = null;
	private static Map<String,IResourceManagement> map = new LinkedHashMap<String,IResourceManagement>();

	/**
	 * Return the ResourceManagement, cached per (trimmed, lower-cased) bundle and image path
	 * 
	 * @return IResourceManagement
	 */
	public synchronized static IResourceManagement getResourceManagement(String bundlePath, String iconsAndImagesPath) {
		String key;
		if (bundlePath != null && iconsAndImagesPath != null) {
			bundlePath = bundlePath.trim().toLowerCase();
			iconsAndImagesPath = iconsAndImagesPath.trim().toLowerCase();
			// E.g. " Msgs " and "/Icons/" give the key "msgs/icons/"; the lower-cased paths are
			// also what the constructor receives.
			key = bundlePath + iconsAndImagesPath;
			
			sResourceManagement = ResourceManagementFactory.map.get(key); 
			
				if(sResourceManagement == null) {
					sResourceManagement = new ResourceManagement(bundlePath,iconsAndImagesPath);
					map.put(key, sResourceManagement);
				}
			
		}
		
		return  sResourceManagement;
	}
	
	/**
	 * Returns a new instance of ResourceManagement
	 * 
	 * @return IResourceManagement
	 */
	public static synchronized IResourceManagement reloadResourceManagement(String bundlePath, String iconsAndImagesPath) {
		String key;
		
		if (bundlePath!= null && iconsAndImagesPath != null) {
			bundlePath = bundlePath.trim().toLowerCase();
			iconsAndImagesPath = iconsAndImagesPath.trim().toLowerCase();
			key = bundlePath + iconsAndImagesPath;
			sResourceManagement = new ResourceManagement(bundlePath,iconsAndImagesPath);
			map.put(key, sResourceManagement);
		}
		return sResourceManagement;
	}

} // class ResourceManagementFactory
