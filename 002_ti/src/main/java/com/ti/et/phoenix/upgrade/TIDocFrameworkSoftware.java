/*
 * Lazily builds the single description of this desktop software that the upgrade library uses. Its
 * version comes from the product configuration's integer array. The name is the application title.
 * A web key and a side-image key are built by appending suffixes for platform, CAS, and teacher or
 * classroom edition.
 */
package com.ti.et.phoenix.upgrade;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;

import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * This is the main class that define specific attributes about the software
 * that will be using the LIB. 
 *
 */
public class TIDocFrameworkSoftware extends TIDesktopSoftware {
    
    private static TIDocFrameworkSoftware instance;
    
    private static Logger logger = Logger.getLogger(TIDocFrameworkSoftware.class.getName());
    
    private TIDocFrameworkSoftware(Platform platform, String appName, String appWebKey,
                                   SoftwareVersion version, ImageIcon icon) {
        
        super(platform, appName, appWebKey, version, icon);
    }
    
    /**
     * The instance is created on the first call; after that the same
     * instance is returned.
     * 
     * @return the single software description
     */
    
    public static TIDocFrameworkSoftware getInstance() {
        
        if (null == instance) {
            
            // The array must hold at least four values, read in the order major, minor, patch,
            // build.
            int[] versionArray = Application.getINSTANCE().productConfig().getVersionIntArray();
            int mayor = versionArray[0];
            int minor = versionArray[1];
            int patch = versionArray[2];
            int build = versionArray[3];
            String appName = ProductConfig.getAppTitle();
            // Worked example: Mac, CAS enabled and teacher edition gives "SwMacNspireCASTE";
            // Windows, classroom edition with laptop enabled gives "SwWinNspireCENC".
            String appWebKey = "Sw" + (PlatformManagement.isMac() ? "Mac" : "Win") + "Nspire";
            // Receives the same suffixes as the web key, e.g. "upgrade.sideimage.nspireCASTE".
            String IconKey = "upgrade.sideimage.nspire";
            
            if (ProductConfig.isCASEnabled()) {
                appWebKey += "CAS";
                IconKey += "CAS";
            }
            
            // Teacher edition takes precedence; the CE suffix applies only otherwise, and NC is
            // only ever appended after CE.
            if (ProductConfig.isTeacherEdition()) {
                appWebKey += "TE";
                IconKey += "TE";
            } else if (ProductConfig.isClassroomEdition()) {
                appWebKey += "CE";
                IconKey += "CE";
                if (ProductConfig.isLaptopEnabled()) {
                    appWebKey += "NC";
                    IconKey += "NC";
                }
                
            }
            
            // Uses the same isMac test as the web key, so the platform and the key prefix always
            // agree.
            Platform platform = PlatformManagement.isMac() ? Platform.MAC : Platform.WIN;
            SoftwareVersion version = new SoftwareVersion(mayor, minor, patch, build);
            ImageIcon sideImage = GuiUtils.getImageIcon(IconKey);
            
            instance = new TIDocFrameworkSoftware(platform, appName, appWebKey, version, sideImage);
        }
        
        return instance;
    }
}
