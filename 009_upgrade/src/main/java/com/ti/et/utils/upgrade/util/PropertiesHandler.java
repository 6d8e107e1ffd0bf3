package com.ti.et.utils.upgrade.util;

/**
 * Where the application keeps the upgrade preferences (see {@link PreferencesManager}).
 */
public interface PropertiesHandler {

	/**
	 * Keys and values are plain strings; what an unknown key gives depends on the implementation.
	 */
	String getProperty(String key);

	void setProperty(String key, String value);
}
