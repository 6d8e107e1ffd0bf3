/*
 * Caches one UserPropertyManagement per distinct set of trimmed names in a static map, so every
 * caller asking with the same names shares one in-memory property set; both methods are
 * synchronized on the class, so a lookup and its insertion happen together.
 */
package com.ti.et.userPropertyManagement.implementation;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserPropertyManagementFactory  {

	/**
	 * Holds the instance from the last call; if appName or preferencesFileName is null, the lookup
	 * is skipped and that instance, or null before any lookup, is returned.
	 */
	private static IUserPropertyManagement sUserPropertyManagement = null;
	private static Map<String,IUserPropertyManagement> map = new LinkedHashMap<String,IUserPropertyManagement>();

	public synchronized static IUserPropertyManagement getUserPropertyManagement(String appName, String helpFolderName)
	{
		if(helpFolderName == null){helpFolderName = "";}
		if (appName != null && helpFolderName != null)
		{
			appName = appName.trim();
			helpFolderName = helpFolderName.trim();
			// Names are joined without a separator, so app "ab" with folder "c" and app "a" with
			// folder "bc" both give key "abc" and share one instance.
			String key = appName+helpFolderName;
			sUserPropertyManagement = map.get(key);
			if (sUserPropertyManagement == null)
			{
				sUserPropertyManagement = new UserPropertyManagement(appName,helpFolderName);
				map.put(key, sUserPropertyManagement);
			}
		}
		return sUserPropertyManagement;
	}
	
	public synchronized static IUserPropertyManagement getUserPropertyManagement(String appName, String preferencesFileName, String helpFolderName)
	{
		if(helpFolderName == null){helpFolderName = "";}
		if (appName != null && preferencesFileName != null && helpFolderName != null)
		{
			appName = appName.trim();
			helpFolderName = helpFolderName.trim();
			preferencesFileName = preferencesFileName.trim();
			String key = appName+preferencesFileName+helpFolderName;
			sUserPropertyManagement =  map.get(key);
			if (sUserPropertyManagement == null)
			{
				sUserPropertyManagement = new UserPropertyManagement(appName, preferencesFileName, helpFolderName);
				map.put(key, sUserPropertyManagement);
			}
		}
		return sUserPropertyManagement;
	}
}
