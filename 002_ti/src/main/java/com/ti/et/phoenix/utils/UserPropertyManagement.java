package com.ti.et.phoenix.utils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Class responsible for managing the all the user-settable properties that we store to
 * disk (in the file "preferences.properties" of the application preferences folder) for easy
 * user (and IT administrator) access.
 */
public class UserPropertyManagement {

  private static final Logger LOG = Logger
      .getLogger("UserPropertyManagement");

  /**
   * Property list to hold all the properties we care about
   */
  private static Properties s_properties = null;

  /**
   * Filename that will hold all the user properties
   */
  private static final String PREF_FILE_NAME = "preferences.properties";

  /**
   * Filename that defines the locale properties, located in the installation folder
   */
  public static final String LOCALE_FILE_NAME = "locale.properties";

  /**
   * This method loads the preferences.properties file
   * @return true if successful or false if it fails
   */
  public static boolean loadUserProperties() {
    // All properties, both user and locale, share this single Properties object, so loading a file
    // merges its keys over the existing ones and never drops keys.
    if (null == s_properties) {
      s_properties = new Properties();
    }
    try {
      FileInputStream fis = new FileInputStream(getUserDataPath()
	  + PREF_FILE_NAME);
      try {
        s_properties.load(fis);
      } finally {
        fis.close();
      }
    } catch (Exception e) {
      // A missing or unreadable file is reported only as false, and any properties already in
      // memory are kept.
      return false;
    }
    return true;
  }

  /**
   * This method loads the locale.properties file
   * @return true if successful or false if it fails
   */
  public static boolean loadLocaleProperties() {
    if (null == s_properties) {
      loadUserProperties();
    }
    try {
      try (FileInputStream fis = new FileInputStream(getInstallPath()
	  + LOCALE_FILE_NAME)) {
        s_properties.load(fis);
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Store the user's properties
   */
  public static boolean storeUserProperties() {
    if (null == s_properties) {
      return false;
    }
    try {
      File prefFile = new File(getUserDataPath() + PREF_FILE_NAME);
      if (false == prefFile.exists()) {
	// The parent directory is created first, because createNewFile fails when the directory is
	// missing.
	if (!prefFile.getParentFile().exists() && !prefFile.getParentFile().mkdirs()) {
		return false;
	}

	if (!prefFile.createNewFile()) {
		return false;
	}
      }
      FileOutputStream fos = new FileOutputStream(prefFile);
      // This rewrites the whole file, including any keys merged in from locale.properties.
      s_properties.store(fos, null);
      fos.close();
    } catch (IOException e) {
      return false;
    }
    return true;
  }

  /**
   * s_properties must already have been created by one of the load methods, or this throws a
   * NullPointerException.
   */
  public static void setUserProperty(String propName, String value) {
    s_properties.put(propName, value);
    storeUserProperties();
  }

  public static String getUserProperty(String propName) {
    // Every read reloads the file from disk first, so external edits are picked up.
    loadUserProperties();
    return (String) s_properties.get(propName);
  }

  public static void removeUserProperty(String propName) {
    s_properties.remove(propName);
    storeUserProperties();
  }

  /**
   * Get the locale property stored in the locale.properties
   * @param propName language prefix list of two letters
   * @return two letters
   */
  public static String getLocaleProperty(String propName) {
  String language = null;
  String locale = null;
  String country = Locale.getDefault().getCountry();

  // On the Mac the system language is used, and locale.properties is ignored there.
  if (PlatformManagement.isMac()) {
    language = Locale.getDefault().getLanguage();

    // Note: On Macs Bokmål is not detected properly
    // Instead of returning "no" for ISO639 "nb" is retrieved
    // so here we do a small hack to cope with this situation
    if (language.equals(new Locale("nb","","").getLanguage())) {
      language = new Locale("no", "", "").getLanguage();
    }
  } else {
    loadLocaleProperties();
    language = (String) s_properties.get(propName);
    if (language == null) {
      language = Locale.getDefault().getLanguage();
    }
  }

  // Only these four language and country pairs get a country suffix, for example en with GB gives
  // "en_GB"; every other case returns the language alone.
  if (language.toLowerCase().startsWith("en")
	    && country.equals("GB")) {
	locale = language.toLowerCase().substring(0, 2) + "_" + country;
  } else if (language.toLowerCase().startsWith("nl")
	    && country.equals("BE")) {
	locale = language.toLowerCase().substring(0, 2) + "_" + country;
  } else if (language.toLowerCase().startsWith("zh")
	    && country.equals("CN")) {
	locale = language.toLowerCase().substring(0, 2) + "_" + country;
  } else if (language.toLowerCase().startsWith("zh")
	    && country.equals("TW")) {
	locale = language.toLowerCase().substring(0, 2) + "_" + country;
  } else {
	locale = language;
  }
  return locale;
  }

  /**
   * A version of getUserProperty() that doesn't return null:
   * this will return the given default value if the named property doesn't exist.
   * @param propName
   * @param defaultValue
   * @return
   */
  public static String getString(String propName, String defaultValue) {
    String value = getUserProperty(propName);
    if (value == null)
      value = defaultValue;
    return value;
  }

  public static void setInteger(String propName, int value) {
    s_properties.put(propName, Integer.toString(value));
    storeUserProperties();
  }

  public static int getInteger(String propName, int defaultValue) {
    loadUserProperties();
    int value = defaultValue;
    try {
      // A missing key passes null to parseInt, which throws NumberFormatException, so the default
      // value is returned.
      value = Integer.parseInt((String) s_properties.get(propName));
    } catch (NumberFormatException e) {
      // do nothing, we use the default value we set
    }
    return value;
  }

  /**
   * The values are stored as comma-separated text, for example {1,2,3} becomes "1,2,3".
   */
  public static void setIntArray(String propName, int value[]) {
    String str = "";
    for (int i = 0; i < value.length; i++) {
      if (i > 0) {
        str += ",";
      }
      str += value[i];
    }
    setUserProperty(propName, str);
  }

  public static int[] getIntArray(String propName) {
    String str = getUserProperty(propName);
    if (null == str || str.length() == 0) {
      return new int[0];
    }
    String splitStr[] = str.split(",");
    int intVals[] = new int[splitStr.length];
    for (int i = 0; i < splitStr.length; i++) {
      intVals[i] = Integer.parseInt(splitStr[i]);
    }
    return intVals;
  }

  public static String getUserDataPath() {
    // fullPath is where preferences.properties will reside
    String fullPath = PlatformManagement.getApplicationPreferencesFolder();
    File file = new File(fullPath);

    // We want to create the appropriate directory (if not already present)
    // To get the path of preferences.properties
    if (false == file.exists()) {
      file.mkdirs();
    }
    return fullPath;
  }

  /**
   * Get the locale stored in the user properties, and translate its numeric
   * code into the language prefix.
   * @return two letters
   */
  public static String getLocale() {
	String locale = getUserProperty("locale");
	// The numeric codes 1 to 6 are mapped to language codes, and any other stored value is
	// returned unchanged.
	if (locale == null || locale.equals("") || locale.equalsIgnoreCase("1")) {
      locale = "en";
	} else if (locale.equalsIgnoreCase("2")) {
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
	return locale;
  }

  /**
   * This method stores the locale set by the user
   */
  public static void setLocale(String locale) {
	setUserProperty("locale", locale);
  }

  public static String getLocaleCountry() {
	return getUserProperty("country");
  }

  /**
   * This method stores the country of the locale
   */
  public static void setLocaleCountry(String country) {
	setUserProperty("country", country);
  }

  /**
   * Gets the path where the base folder of installation of the application is located
   */
  public static String getInstallPath() {
    String path = "";
    Class<UserPropertyManagement> appClass = UserPropertyManagement.class;
    ProtectionDomain pDomain;
    CodeSource codeSource;

    URL libURL;
    try {
      pDomain = appClass.getProtectionDomain();
      codeSource = pDomain.getCodeSource();

      libURL = codeSource.getLocation();
      File f;
      URI uri = libURL.toURI();
      f = new File(uri.getPath());
      // The location is the jar or class folder, so going up two levels gives the installation
      // base, for example install/lib/app.jar gives install/.
      path = f.getParentFile().getParent() + File.separatorChar;
      // Replace "%20" with blank spaces that may be located in the path
      path = path.replaceAll("%20", " ");

    } catch (URISyntaxException e) {
      path = "";
    }

    return path;
  }

  /**
   * Gets the path where the application's JAR(s) is/are located
   */
  public static String getLibraryPath() {
    String path;
    Class<UserPropertyManagement> appClass = UserPropertyManagement.class;
    ProtectionDomain pDomain;
    CodeSource codeSource;

    URL libURL;
    try {
      pDomain = appClass.getProtectionDomain();
      codeSource = pDomain.getCodeSource();

      libURL = codeSource.getLocation();
      File f;
      URI uri = libURL.toURI();
      f = new File(uri.getPath());
      path = f.getParentFile().getAbsolutePath() + File.separatorChar;

      // Replace "%20" with blank spaces that may be located in the path
      path = path.replaceAll("%20", " ");

    } catch (URISyntaxException e) {
      path = "";
    }
    return path;
  }

  public static File openTemplateFile(String templateName) {
	// Template files are looked up first in the working directory, then in the library folder,
	// then in the lib folder of the installation.
	File tptFile = new File(new File("."), templateName);
	if (!tptFile.exists()) {
	  File tptFileOnLib = new File(getLibraryPath());
	  tptFile = new File(tptFileOnLib, templateName);
	  LOG.fine("Template file to Load " + tptFile);
	  if (!tptFile.exists()) {
	    tptFileOnLib = new File(getInstallPath(), "lib");
	    tptFile = new File(tptFileOnLib, templateName);
	    LOG.fine("Template to Load " + tptFile);
      }
      if (!tptFile.exists()) {
    	// When no template is found, a default page is written to the working directory and
    	// returned in its place.
    	tptFile = new File("starterpage.html");
    	try {
    	  // Create file
    	  FileWriter fstream = new FileWriter(tptFile);
    	  BufferedWriter out = new BufferedWriter(fstream);
    	  out.write("<html><head><title><title-text></title><script type=\"text/javascript\" src=\"createiframe.js\"></script></head><body><h2><top-text></h2><player-applet><h3><bottom-text></h3></body></html>");
    	  //Close the output stream
    	  out.close();
    	} catch (IOException e) {//Catch exception if any
		  e.printStackTrace();
		}
      }
    }
   	return tptFile;
  }

  public static String readFileAsString(String filePath) throws IOException {
    // The buffer is sized to the file length, so files of 2 GB or more overflow the int cast.
    byte[] buffer = new byte[(int) new File(filePath).length()];
    BufferedInputStream f = null;
    try {
      f = new BufferedInputStream(new FileInputStream(filePath));
      f.read(buffer);
    } finally {
      if (f != null) {
	try {
	  f.close();
	} catch (IOException ignored) {
	}
      }
    }
    // The bytes are decoded with the platform default charset.
    return new String(buffer);
  }

}
