package com.ti.et.userPropertyManagement.implementation;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserPropertyManagement implements IUserPropertyManagement
{
	public String LOCALE_FILE_NAME = "locale.properties";
	private Properties s_properties = null;
	/**
	 * Always replaced by a constructor, so this initial name is never used for loading or storing.
	 */
	private String PREF_FILE_NAME = "preferences.properties";//should be overwritten 
	private String APP_NAME;
	private String HELP_FOLDER_NAME;
	private static final Logger logger = Logger.getLogger(UserPropertyManagement.class.getName());
	
	public UserPropertyManagement(String appName, String helpFolderName)
	{
		// With appName "calc" the preferences file becomes "calc.properties" inside the user data
		// path.
		PREF_FILE_NAME = appName + ".properties";
		APP_NAME = appName;
		HELP_FOLDER_NAME = helpFolderName;
	}
	
	public UserPropertyManagement(String appName, String preferencesFileName, String helpFolderName)
	{
		// The suffix is appended here, so callers pass the file name without ".properties".
		PREF_FILE_NAME = preferencesFileName + ".properties";
		APP_NAME = appName;
		HELP_FOLDER_NAME = helpFolderName;
	}
	
	/**
	 * Returns false when the file is missing or unreadable; the table still exists afterwards,
	 * empty or holding earlier entries, and loaded keys overwrite existing ones.
	 */
	public boolean loadUserProperties() {
		if( null == s_properties ) {
			s_properties = new Properties();
		}
		try
		{
			FileInputStream fis = new FileInputStream( getUserDataPath() +
									File.separator +
									PREF_FILE_NAME);
			s_properties.load(fis);
			return true;
		}
		catch( Exception e ) {
			logger.log (Level.FINEST, "Properties file is not created yet...");
		}
		return false;
	}
	
	public boolean loadLocaleProperties() {
		if( null == s_properties ) {
			loadUserProperties();
		}
		try
		{
			// getInstallPath already ends with a separator, so no separator is added between it
			// and the file name.
			s_properties.load( new FileInputStream( getInstallPath() +
					LOCALE_FILE_NAME) );
			return true;
		}
		catch( Exception e ) {
			return false;
		}
	}
	
	public boolean storeUserProperties() {
		if( null == s_properties ) {
			return false;
		}
		try {
			File prefFile = new File( getUserDataPath() + File.separator + PREF_FILE_NAME);
			// Directories and the file are created only when the parent folder is missing; an
			// existing folder without the file relies on the output stream to create it.
			if( !prefFile.exists() && !prefFile.getParentFile().exists() )
			{
				if( !prefFile.getParentFile().mkdirs() )
					return false;
				if( !prefFile.exists() && !prefFile.createNewFile() )
					return false;
			}
			s_properties.store( new FileOutputStream(prefFile) , null);
		} catch (IOException e) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Sets an arbitrary user property
	 * 
	 * @param propName is the name of the property to set
	 * @param value is the new value of the property 
	 */
	public void setUserProperty(String propName, String value) {
		if( null == s_properties ) {
			loadUserProperties();
		}		
		// Every set writes the whole table to disk at once; a failed store is ignored and the
		// value lives only in memory.
		s_properties.put(propName, value);
		storeUserProperties();
	}
	
	/**
	 * Returns an arbitrary user property
	 * 
	 * @param propName is the name of the property
	 * @return property from s_properties, or null if it is not set
	 */
	public String getUserProperty(String propName) {
		if( null == s_properties ) {
			loadUserProperties();
		}		
		return (String) s_properties.get(propName);
	}
	
	/**
	 * Returns an arbitrary locale property or default Locale if property is null.
	 * in Mac, it does not need loadLocaleProp
	 * @param propName is the name of the property
	 * @return property in String format
	 */
	public String getLocaleProperty(String propName) {
		String language = null;
		String locale = null;
		// Country always comes from the JVM default, never from the locale file.
		String country = Locale.getDefault().getCountry();
		if (PlatformManagementFactory.isMac()){
			language = Locale.getDefault().getLanguage();			
		}
		else{
			// Reloads the locale file on every call, merging it into the same table as the user
			// preferences.
			loadLocaleProperties();
			language = (String) s_properties.get(propName);
			if(language==null)
			{
				language = Locale.getDefault().getLanguage();
			}
		}
		// Only en_GB and nl_BE get a country suffix; "en" with country "GB" yields "en_GB", other
		// combinations return the bare language.
		if( (language.toLowerCase().startsWith("en")) && country.equals("GB")) {
			locale = language.toLowerCase().substring(0, 2) + "_" + country;

		} else if( (language.toLowerCase().startsWith("nl")) && country.equals("BE")) {
			locale = language.toLowerCase().substring(0, 2) + "_" + country;
		}
		else {
			locale = language;
		}
		return locale;
	}
	
	/**
	 * Returns an arbitrary property or a default value when the property does not exist (yet).
	 * 
	 * @param propName is the name of the property
	 * @param defaultValue is a default value
	 * @return the stored property value or the default
	 */
	public String getString(String propName, String defaultValue)
	{
		String value = getUserProperty(propName);
		
		if (value == null)
		{
			value = defaultValue;
		}
		
		return value;		
	}
	
	/**
	 * Sets an arbitrary integer property
	 * 
	 * @param propName is the name of the property to set
	 * @param value is the new value of the property 
	 */
	public void setInteger(String propName, int value) {
		if( null == s_properties ) {
			loadUserProperties();
		}		
		s_properties.put(propName, Integer.toString(value));
		storeUserProperties();
	}
	
	/**
	 * Returns an arbitrary integer property or a default value when the property does not exist (yet).
	 * 
	 * @param propName is the name of the property
	 * @param defaultValue is a default value given to the property
	 * @return the stored property value
	 */
	public int getInteger(String propName, int defaultValue)
	{
		if( null == s_properties ) {
			loadUserProperties();
		}
		
		int value = defaultValue;
		
		try
		{
			// A missing property gives parseInt a null, which throws NumberFormatException, so the
			// default is returned.
			value = Integer.parseInt( (String) s_properties.get(propName) );
		}
		catch (NumberFormatException e)
		{
		}
		
		return value;		
	}
	
	/**
	 * Returns the application user data path.
	 * The path returned by this method is used to store user data ( prefernces, ... )
	 * 
	 * @return the user data path
	 */
	public String getUserDataPath()
	{
		File file = new File(
				PlatformManagementFactory.getInstance(APP_NAME,HELP_FOLDER_NAME).getTIApplicationPreferencesFolder());
		if( ! file.exists() )
		{
			file.mkdirs();
		}
		return file.toString();
	}
	
	/**
	 * Returns the application user data path.
	 * The path returned by this method is used to store user data ( preferences, ... )
	 * 
	 * @return the user data path
	 */
	public String getUserDataPath(String appName, String helpFolderName)
	{
		// The arguments are ignored; the path comes from the instance's own application and help
		// folder names.
		File file = new File( 
				PlatformManagementFactory.getInstance(APP_NAME,HELP_FOLDER_NAME).getTIApplicationPreferencesFolder());
		if( ! file.exists() )
		{
			file.mkdirs();
		}
		return file.toString();
	}
	
	/**
	 * Gets the locale .. current language.
	 * 
	 * @return ISO-639 code of a supported language
	 *         
	 */
	public String getLocale() {
		String locale = getUserProperty("locale");		
		// Empty, missing and "1" all map to "en"; values "2" to "6" are mapped to language codes,
		// and anything else is returned unchanged.
		if ( locale != null && !locale.equals("") && !locale.equalsIgnoreCase("1") ) {
			if (locale.equalsIgnoreCase("2")) {
				locale = "da";
			} else if (locale.equalsIgnoreCase("3")) {
				locale = "de";
			} else if (locale.equalsIgnoreCase("4")) {
				locale = "fr";
			} else if (locale.equalsIgnoreCase("5")) {
				locale = "it";
			} else if (locale.equalsIgnoreCase("6")) {
				locale = "no";
			}
		} else {
			locale = "en";
		}
		
		return locale;
	}
	
	/**
	 * Sets the locale .. current language.
	 * 
	 * @param locale - ISO-639 code of a supported language
	 * 
	 */
	public void setLocale(String locale) {
		setUserProperty("locale", locale);
	}
	public String getLocaleCountry() {
		return getUserProperty("country");
	}

	public void setLocaleCountry(String country) {
		setUserProperty("country", country);
	}
	public String getInstallPath() {
		String path = "";
		try {
			Class<?> appClass = UserPropertyManagement.class;
			ProtectionDomain pDomain = appClass.getProtectionDomain();
			CodeSource codeSource = pDomain.getCodeSource();
			URL libURL = codeSource.getLocation();
			URI uri = libURL.toURI();
			
			File f = new File(uri.getPath());
			// Climbs two levels from the code location, so a jar at install/lib/app.jar gives
			// "install" plus a separator.
			path = f.getParentFile().getParent()+File.separatorChar;
			
			// Undoes URL encoding of spaces that may remain in the location path.
			path = path.replaceAll("%20", " ");
		} catch (URISyntaxException e) {
			// An empty result makes the locale file be looked up relative to the working
			// directory.
			path = "";
		}
		return path;
	}
	
	/**
	 * removes an arbitrary user property
	 * 
	 * @param propName is the name of the property to remove
	 */
	public void removeUserProperty(String propName) {
		if( null == s_properties ) {
			loadUserProperties();
		}		
		s_properties.remove(propName);
		storeUserProperties();
	}
}
