package com.ti.et.utils.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Properties;

/** Handle the upgrade page preferences
 */
public class PreferencesManager {
    public static final String AUTO_KEY = "autoUpgradeEnabled";
	private static final String adminfileName = "upgrade.properties";
	private static final String ADMIN_AUTO_KEY = "admin.upgrade.enable";
	private static final String adminPreferencesFolder = "preferences";
	private static PreferencesManager instance;
	private static String jarPath;
	private static PropertiesHandler properties ;
	private Properties adminProperties;

    static {
    	Class<?> application = PreferencesManager.class;
		ProtectionDomain pDomain = application.getProtectionDomain();
		CodeSource codeSource = pDomain.getCodeSource();
		URL libURL = codeSource.getLocation();
		File jarFile = null;
		try {
			jarFile = new File (libURL.toURI().getPath());
		} catch (URISyntaxException uriExcept) {
			System.err.println(uriExcept);
		}
		if (null != jarFile) {
			jarPath = jarFile.getParentFile().getPath();
		} else {
			jarPath=""; //$NON-NLS-1$
		}
    }
    
    /** Get an instance of {@link PreferencesManager}
     * @return the instance {@link PreferencesManager}.
     */
    public static PreferencesManager getInstance() {
        if (null == instance) {
            instance = new PreferencesManager();
        }
        return instance;
    }
    
    private PreferencesManager() {
    }

    /**
     * Writes are dropped silently until setPropertiesHandler has supplied a handler.
     */
    private void setProperty(String key, String value) {
		if (null != properties)
	            properties.setProperty(key, value);
	}
    
	/** Set the auto upgrade preference for this application
	 * @param flag The auto upgrade flag.
	 */
    public void setAutoUpgradeEnabled(boolean flag) {
        setProperty(AUTO_KEY,flag ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /** Check whether the auto upgrade preference for this application is enabled.
     * It checks both the user property and the administrator property.
     * @return <code>true</code> if the auto upgrade preference for this application is enabled.
     * <code>false</code> otherwise.
     */
    public boolean isAutoUpgradeEnabled() {
        boolean isAutoUpgradeEnabled = true;
        boolean isAdminAutoUpgradeEnabled = isAdminAutoUpgradeEnabled();
        
        String value = null;
        if (null != properties)
             value =  properties.getProperty(AUTO_KEY);

        if (null == value) {
            setAutoUpgradeEnabled(true);
        } else {
            if (value.equals("0")) { //$NON-NLS-1$
                isAutoUpgradeEnabled = false;
            }
        }
        return isAdminAutoUpgradeEnabled && isAutoUpgradeEnabled;
    }
    
    /** Check whether the administrator auto upgrade preference for this application is enabled.
     * @return <code>true</code> if the administrator auto upgrade preference for this application is enabled.
     * <code>false</code> otherwise.
     */
    public boolean isAdminAutoUpgradeEnabled() {
        boolean isAdminAutoUpgradeEnabled = true;
        if (null == adminProperties) {

            // The search starts at the parent of the jar's folder, not the jar's folder itself.
            File workingDir = new File(jarPath).getParentFile();
            File adminPreferencesFolder = new File(workingDir,
            		PreferencesManager.adminPreferencesFolder);
            /* walk up from the installation folder looking for the admin preferences */
            while (null != workingDir) {
                adminPreferencesFolder = new File(workingDir,
                		PreferencesManager.adminPreferencesFolder);
                if (adminPreferencesFolder.exists()) {
                    // The nearest "preferences/upgrade.properties" going upward wins. A
                    // "preferences" folder without that file does not stop the search.
                    File adminPreferences = new File(adminPreferencesFolder,adminfileName);
			        if (adminPreferences.exists()) {
			            FileInputStream in = null;
			            try {
			                in = new FileInputStream(adminPreferences);
			                adminProperties = new Properties();
			                adminProperties.load(in);
			            } catch (IOException ex) {
                            System.err.println(ex);
			            } finally {
			                try {
			                    if (null != in) 
			                        in.close();
			                } catch (IOException e) {
                                System.err.println(e);
			                }
                            // Ends the walk after the first file is found, even if loading it
                            // failed.
                            workingDir = null;
			            }
			        } else { 
                        workingDir = workingDir.getParentFile();
                    }
                } else { 
                    workingDir = workingDir.getParentFile();
                }
            }
        }
        if (null != adminProperties) {
            String value = adminProperties.getProperty(ADMIN_AUTO_KEY);             
            if (null != value) {
	            // Only the exact value "0" disables upgrades. A missing key or any other value
	            // leaves them enabled.
	            if (value.equals("0")) { //$NON-NLS-1$
	                    isAdminAutoUpgradeEnabled = false;
	            }
            }
        }
        return isAdminAutoUpgradeEnabled;
    }

	/**
	 * Only the first handler set is kept. Later calls are ignored.
	 */
	public static void setPropertiesHandler(PropertiesHandler properties) {
		if (PreferencesManager.properties == null) {
		    PreferencesManager.properties = properties;
		}
	}
}
