package com.ti.et.phoenix.network.support;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that obtains the network preferences from a properties file.
 */
public class NetworkPrefs {
    private static final Logger LOG = Logger.getLogger("NetworkPrefs");

    private static final String FILE_NAME = "imc-network-prefs.properties";
    private static final String TRUE  = "true";

    protected String filepath = null;

    protected Properties properties = null;

    /**
     * Construct the properties from the preferences file in the given directory.
     * @param location File object containing the directory of the properties file.
     */
    public NetworkPrefs(File location) {
        if (null != location && location.isDirectory()) {
            File configFile = new File(location, NetworkPrefs.FILE_NAME);
            String path =  configFile.getAbsolutePath();

            LOG.log(Level.INFO, "Attempting to load config file from '"+ path + "'");
            setProperties(loadProperties(path));
        } else {
            throw new IllegalArgumentException("The file is null or is not a directory");
        }
    }

    /**
     * Construct from the given properties.
     * @param prop - set the properties, mostly useful for unit testing
     * @throws IllegalArgumentException if null parameter
     */
    protected NetworkPrefs(Properties prop) {
        if (null == prop) {
            throw new IllegalArgumentException("The property is null");
        }
        setProperties(prop);
    }

    /**
     * get an boolean type property from the properties.
     * @param key
     * @param def
     * @return if no such property, the value of def is returned.
     */
    public final boolean getBoolean(String key, boolean def) {
        boolean result = def;
        try {
            // A missing key makes getProperty return null, so trim throws; the catch then logs and
            // the default is kept. The null check on the next line never sees null.
            String value = properties.getProperty(key).trim();
            if (null != value && value.length() != 0) {
                // Any non-empty value other than "true", in any case, reads as false, e.g. "yes"
                // gives false.
                if (value.equalsIgnoreCase(TRUE)) {
                    result = true;
                }else {
                    result = false;
                }
            }
        } catch (Exception e) {
            LOG.severe("Cannot read property ->Boolean: " + key);
        }
        return result;
    }


    /**
     * get an int type property from the properties.
     * @param key
     * @param def
     * @return if no such property, the value of def is returned.
     */
    protected final int getInt(String key, int def) {
        int result = def;
        try {
            // As in getBoolean, a missing key throws here and falls through to the default, logged
            // as a severe error.
            String value = properties.getProperty(key).trim();
            if (null != value && value.length() > 0) {
                try {
                    // Non-numeric or out-of-range text such as "abc" or "99999999999" keeps the
                    // default.
                    result = Integer.parseInt(value);
                } catch (NumberFormatException nfe) {
                    LOG.severe("Cannot read property: " + key);
                }
            }
        } catch (Exception e) {
            LOG.severe("Cannot read property ->Int: " + key);
        }
        return result;
    }

    /**
     * get an int type property from the properties.
     * @param key
     * @param defaultValue
     * @param allowNegativeNumbers
     * @return if no such property, or a negative value when not allowed, the value of defaultValue is returned.
     */
     public final int getInt(String key, int defaultValue, boolean allowNegativeNumbers) {
         // A negative default is still returned when negatives are disallowed; only negative
         // values read from the file are replaced.
         int result = getInt(key, defaultValue);
         if (result < 0 && !allowNegativeNumbers) {
              result = defaultValue;
         }
         return result;
     }

   /**
    * get a String type property from the properties.
    * @param key
    * @param def
    * @return if no such property, the value of def is returned.
    */
   public final String getString(String key, String def) {
        String result = def;
        try {
            // Null properties leave the default in place; the other getters instead throw and log.
            if (null != properties) {
                // Surrounding whitespace is stripped, and a blank value counts as absent.
                String value = properties.getProperty(key).trim();
                if (null != value && value.length() > 0) {
                    result = value;
                }
            }
        } catch (Exception e) {
            LOG.severe("Cannot read property ->String: " + key);
        }
        return result;
    }

    /**
     * load a new properties from the file. If the file cannot be found or read, the properties loaded so far are returned.
     * @param filePath
     * @return a handle to the new properties to caller
     */
    private Properties loadProperties(String filePath) {
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        // A fresh Properties is always returned, so a missing or unreadable file yields an empty
        // set rather than null and every getter returns its default.
        Properties properties = new Properties();
        try {
            LOG.fine("Preferences file path: " + filePath);
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis);
            properties.load(bis);
        } catch (FileNotFoundException fnfe) {
            LOG.warning("Cannot find preference file: " + filePath);
            return properties;
        } catch (IOException ioe) {
            LOG.warning("Cannot read preference file: " + filePath);
            return properties;
        } finally {
            // Closing the underlying stream first and then the buffer; closing both is harmless
            // and each close ignores its own failure.
            if (null != fis) {
                try { fis.close(); } catch (IOException ioe) {}
                fis = null;
            }
            if (null != bis) {
                try { bis.close(); } catch (IOException ioe) {}
                bis = null;
            }
        }
        return properties;
    }


    private void setProperties(Properties prop) {
        properties = prop;
    }
}
