package com.ti.eps.pxconnect.util;

import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Properties;

/**
 * Handles all functions related to program and file install locations properties.
 */
public class UserPropertyManagement {
	
	// Class constants
	// s_properties instance
	private static Properties s_properties = null;
	
	// The file name of the file where the preferences are saved
	private static final String	PREF_FILE_NAME = "CLinkPreferences.properties";
	
	// Application subfolder under the user's base directory for local, machine specific, properties
	private static final String APP_SUBFOLDER =	PlatformManagement.isMac() ?
											 "/Example Vendor/PXConnect/" : "\\Example Vendor\\PXConnect\\";
	
	// Locale properties constants
	private static final String LOCALE_FILE_NAME = "locale.properties";
	
	/**
	 * Load the locale properties file in the PXConnect install folder
	 */
	public static boolean loadLocaleProperties() {
		// the saved preferences come first, so a later store keeps them
		if (null == s_properties) {
			loadUserProperties();
		}
		
		try {
			// Loads into the shared s_properties, so locale keys are merged with any user keys
			// already loaded; a missing or unreadable file returns false and leaves the existing
			// entries unchanged.
			try (FileInputStream in = new FileInputStream(getInstallPath() + LOCALE_FILE_NAME)) {
				s_properties.load(in);
			}
			return true;
		}
		catch (Exception e) { }
		return false;
	}
	
	/**
	 * Get the property value from the locale properties file in the PXConnect install folder
	 */
	public static String getLocaleProperty(String propName) {
		loadLocaleProperties();
		// Reloads the file on every call; returns null if the key is absent.
		return (String)s_properties.get(propName);
	}
	
	// User preference loading and storing
	// Load the preferences file from
	// PlatformManagement.getApplicationPreferencesFolder()+PREF_FILE_NAME
	public static boolean loadUserProperties() {
		// create new instance
		if (null == s_properties) {
			s_properties = new Properties();
		}
		
		try {
			// Only IOException is caught; each call re-reads the file, so values changed on disk
			// are picked up.
			try (FileInputStream in = new FileInputStream(PlatformManagement.getApplicationPreferencesFolder()+PREF_FILE_NAME)) {
				s_properties.load(in);
			}
			return true;
		}
		catch (IOException e) { }
		return false;
	}

	/**
	 * Store the user properties to the preferences file
	 */
	public static boolean storeUserProperties() {   	
		if (null == s_properties) {
			return false;
		}

		try {
			File prefFile = new File(PlatformManagement.getApplicationPreferencesFolder()+PREF_FILE_NAME);
    		// Creates the folder and an empty file only when both are missing; if the folder
    		// exists, FileOutputStream creates the file.
    		if (false == prefFile.exists() && false == prefFile.getParentFile().exists()) {
    			//the preferences folder does not exists
    			if (false == prefFile.getParentFile().mkdirs()) {
    				return false;
    			}
    			else {
    				if (false == prefFile.exists()) {
    					if (false == prefFile.createNewFile()) {
    						return false;
    					}
    				}
    			}
    		}
			// The output stream is closed once the properties are written.
			try (FileOutputStream out = new FileOutputStream(prefFile)) {
				s_properties.store(out, null);
			}
       		return true;
   		} catch (IOException e) { }

   		return false;
	}
	
	/**
	 * Set the property value and save to the properties file
	 */
	public static void setUserProperty(String propName, String value) {
		// Throws NullPointerException if no load has run yet, because s_properties is still null;
		// a null value also throws, since Properties rejects null.
		s_properties.put(propName, value);
		storeUserProperties();
	}
	
	/**
	 * Get the property value from the properties file
	 */
	public static String getUserProperty(String propertyName) {
		loadUserProperties();
		return (String)s_properties.get(propertyName);
	}

	/**
	 * Get the property value from the properties file, return default if property not found
	 */
	public static String getString(String propertyName, String defaultValue) {
		String value = getUserProperty(propertyName);
		if (value == null) value = defaultValue;
		return value;
	}	
	
	/**
	 * Set the property value and save to the properties file
	 */
	public static void setInteger(String propName, int value) {
		// Stored as decimal text, so getInteger can read it back; a missing or non-numeric entry
		// makes getInteger return defaultValue.
		s_properties.put(propName, Integer.toString(value));
		storeUserProperties();
	}
	
	/**
	 * Get the property value from the properties file
	 */
	public static int getInteger(String propertyName, int defaultValue) {
		loadUserProperties();
		int value = defaultValue;
		try {
			value = Integer.parseInt((String)s_properties.get(propertyName));
		}
		catch (NumberFormatException e) { };
		return value;
	}	
	
	/**
	 * Set the property value and save to the properties file
	 */
	public static void setIntArray(String propName, int[] value) {
		// Example: {3, 10, 7} is stored as "3,10,7"; an empty array is stored as "".
		String joined = "";
		for (int i = 0; i < value.length; i++) {
			if (i > 0) joined += ",";
			joined += value[i];
		}
		setUserProperty(propName, joined);
	}
	
	/**
	 * Get the property value from the properties file
	 */
	public static int[] getIntArray(String propertyName) {
		String propValue = getUserProperty(propertyName);
		if (null == propValue || propValue.length() == 0) return new int[0];

		// A stored "" is read back as an empty array.
		String[] splitStr = propValue.split(",");
		int[] intVals = new int[splitStr.length];
		for (int i = 0; i < splitStr.length; i++) {
			intVals[i] = Integer.parseInt(splitStr[i]);
		}
		return intVals;
	}
	
	/**
	 * Get the user local data path
	 */
	public static String getUserDataPath() {
		String path = System.getProperty("user.appdata.path");
		String fullPath = "";
		// without an application data path from java, fall back to the
		// user's home folder, adding "Application Data" on windows
		if (null == path) {
			String applicationData = "";
			if (!PlatformManagement.isMac()) {
				applicationData = "\\Application Data";
			}
			fullPath = System.getProperty("user.home") + applicationData + APP_SUBFOLDER;
		}
		else {
			fullPath = path + APP_SUBFOLDER;
		}
		File file = new File(fullPath);
		if (false == file.exists()) {
			// The folder is created here, but a failed mkdirs is not reported; the path is
			// returned either way.
			file.mkdirs();
		}
		
		return fullPath;
	}
	
	// Install Folder Support
	// Finds the install folder from the location of the running code
	public static String getInstallPath() {
		Class appClass = UserPropertyManagement.class;
		ProtectionDomain pDomain = appClass.getProtectionDomain();
		CodeSource codeSource = pDomain.getCodeSource();
		URL libURL = codeSource.getLocation();
		File installFile;
		try {
			installFile = new File(libURL.toURI());
		} catch (Exception e) {
			installFile = new File(libURL.getPath());
		}
		// Moves two levels up from the code location, e.g. a jar at /app/lib/px.jar gives "/app/".
		// URL-encoded characters such as %20 are decoded.
		String localePath = installFile.getParentFile().getParent() + File.separatorChar;
	
		return localePath;
	}

	/**
	 * Adapts the upgrade library's property interface to the user preferences file.
	 */
	private static class WebUpgradePropertiesHandler implements PropertiesHandler {
		public String getProperty(String key) {
			return UserPropertyManagement.getUserProperty(key);
		}
		public void setProperty(String key, String value) {
			UserPropertyManagement.setUserProperty(key, value);
		}
	}
	
	private static PropertiesHandler propertiesHandlerInstance;
	public static PropertiesHandler getWebUpgradePropertiesHandler() {
		if (null == propertiesHandlerInstance)  {
			propertiesHandlerInstance = new WebUpgradePropertiesHandler(); 
		}
		return propertiesHandlerInstance;
	}
}
