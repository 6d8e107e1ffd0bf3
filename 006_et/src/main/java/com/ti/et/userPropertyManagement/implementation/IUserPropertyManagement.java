/*
 * Declares per-application preference access: loading and saving a properties file, string and
 * integer entries with defaults, locale and country settings, and the data and install folders.
 */
package com.ti.et.userPropertyManagement.implementation;

public interface IUserPropertyManagement
{
	boolean loadUserProperties();
	boolean loadLocaleProperties();
	boolean storeUserProperties();
	void setUserProperty(String propName, String value);
	String getUserProperty(String propName);
	String getLocaleProperty(String propName);
	/**
	 * Returns defaultValue when propName has no stored entry.
	 */
	String getString(String propName, String defaultValue);
	void setInteger(String propName, int value);
	int getInteger(String propName, int defaultValue);
	String getUserDataPath();
	String getUserDataPath(String appName, String helpFolderName);
	String getLocale();
	void setLocale(String locale);
	String getLocaleCountry();
	void setLocaleCountry(String country);
	String getInstallPath();
	void removeUserProperty(String propName); 
}
