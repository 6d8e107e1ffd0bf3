package com.ti.et.phoenix.upgrade;

import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.utils.upgrade.util.PropertiesHandler;

/**
 * Provides the properties file management used by the upgrades LIB
 * <p>
 * Here is where the developer set how the upgrades LIB is going to get and set
 * properties giving the LIB the correct way to do it.
 * 
 */
public class UpgradePropertyManagement extends UserPropertyManagement implements PropertiesHandler {

    @Override
    public String getProperty(String key) {
        // Upgrade properties are stored as ordinary user properties, so their keys share one
        // namespace with the application's other user properties.
        return getUserProperty(key);
    }

    @Override
    public void setProperty(String key, String value) {
        setUserProperty(key, value);
    }

}
