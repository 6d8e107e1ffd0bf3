/*
 * Works out which product edition is running and turns that into an executable name, resource
 * keys, product and app IDs and a feature name. The edition comes from native flags read through
 * ApplWrapper, the "app.slas.LaptopEnabled" system property and two static web flags set by
 * callers. Classroom edition wins over teacher edition because isTeacherEdition excludes it, and
 * the laptop flag counts only in classroom edition. Resource lookups build keys as "app" plus the
 * suffix from getConfigResourceSuffix, so the same base key resolves to a different message for
 * each edition.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Image;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * Inquires about various runtime options that effect the Nspire target. This includes options such as TE, SE, nonCAS,
 * and CAS. This class also provides the app ID's and product ID's.
 * 
 */
public class ProductConfig {

   // Setup a debugging log.
   private static Logger   LOG       = Logger.getLogger("ProductConfig");
   /**
    * Stays false until setWebplayer is called. When true, getConfigResourceSuffix returns the
    * ".player" form whatever the edition or CAS flags are.
    */
   private static boolean webplayer  = false;
   /**
    * In the code shown this is only read through isWeb and does not change suffixes, IDs or names.
    */
   private static boolean webnspire  = false;

   /**
    * @return Platform safe product executable file name
    */
   public String getProductExe() {
      String name = "";
      boolean cas = false;
      boolean te = false;
      boolean ce = false;

      // Teacher is tested before classroom, but isTeacherEdition is already false in classroom
      // edition, so the order does not change the result. Example: classroom, laptop enabled, CAS
      // on Windows gives "TI-Nspire CAS Navigator Teacher Software for Networked Computers.exe".
      cas = isCASEnabled();
      te = isTeacherEdition();
      ce = isClassroomEdition();
      if (te) {
         if (cas) {
            name = "TI-NspireCAS-TE";
         }
         else {
            name = "TI-Nspire-TE";
         }
      }
      else {
         if (ce) {
            if (!isLaptopEnabled()) {
               if (cas) {
                  name = "TI-NspireCAS-CE";
               }
               else {
                  name = "TI-Nspire-CE";
               }
            }
            else {
               if (cas) {
                  name = "TI-Nspire CAS Navigator Teacher Software for Networked Computers";
               }
               else {
                  name = "TI-Nspire Navigator Teacher Software for Networked Computers";
               }
            }
         }
         else {
            if (cas) {
               name = "TI-NspireCAS";
            }
            else {
               name = "TI-Nspire";
            }
         }
      }
      // Only Mac gets ".App"; every other platform, including unsupported ones, gets ".exe".
      if (PlatformManagement.isMac()) {
         name = name + ".App";
      }
      else {
         name = name + ".exe";
      }
      return name;
   }

   protected Icon getSplashScreenIcon() {
      // Example: on a student CAS build the key looked up is "app.se.splashScreen".
      return GuiUtils.createImageIcon(MessageUtils.lookupMessage("app" + ProductConfig.getConfigResourceSuffix(".splashScreen")));
   }

   /**
    * Returns the image that should be used to represent the application
    * 
    * @return the application graphic
    */
   public Image getAppImageIcon() {
      return GuiUtils.createImageIcon(MessageUtils.lookupMessage("app" + ProductConfig.getConfigResourceSuffix(".icon"))).getImage();
   }

   /**
    * Builds the application title with the app specific config suffix
    * 
    * @return the app title
    */
   public static String getAppTitle() {
      return MessageUtils.lookupMessage("app" + ProductConfig.getConfigResourceSuffix(".title"));
   }

   /**
    * Builds the preferences folder name with the app specific config suffix
    * 
    * @return the preferences folder name
    */
   public static String getAppPrefsFolder() {
      return MessageUtils.lookupMessage("app" + ProductConfig.getConfigResourceSuffix(".preferences.folder"));
   }

   /**
    * Prepends edition markers to the given suffix. CAS is the unmarked case and non-CAS adds
    * ".nonCAS". Example: ".title" on classroom edition with laptop enabled and no CAS gives
    * ".ce.nc.nonCAS.title". The web player check comes first, so a web player on any edition gives
    * ".player.title".
    */
   public static String getConfigResourceSuffix(String suffix) {
      String mSuffix = suffix;
      
      if ( isWebplayer() ) {
         mSuffix = ".player" + mSuffix;        
      } else if (isClassroomEdition()) {
         String ceSufix = ".ce";
         if (isLaptopEnabled()) {
            ceSufix += ".nc";
         }
         if (isCASEnabled()) {
            mSuffix = ceSufix + mSuffix;
         }
         else {
            mSuffix = ceSufix + ".nonCAS" + mSuffix;
         }
      }
      else if (isTeacherEdition()) {
         if (isCASEnabled()) {
            mSuffix = ".te" + mSuffix;
         }
         else {
            mSuffix = ".te.nonCAS" + mSuffix;
         }
      }
      else {
         if (isCASEnabled()) {
            mSuffix = ".se" + mSuffix;
         }
         else {
            mSuffix = ".se.nonCAS" + mSuffix;
         }
      }
      return mSuffix;
   }

   /**
    * Classroom edition picks a Navigator ID by the laptop flag alone and ignores CAS. Every branch
    * assigns a value, so the initial 0 is never returned.
    */
   public int getProductID() {
      int productID = 0;
      boolean cas = false;
      boolean te = false;

      if (isClassroomEdition()) {
         if (isLaptopEnabled()) {
            productID = SDAConstantsWrapper.getProdIDNavigatorL();
         }
         else {
            productID = SDAConstantsWrapper.getProdIDNavigatorHH();
         }
      }
      else {
         cas = isCASEnabled();
         te = isTeacherEdition();
         if (te) {
            if (cas) {
               productID = SDAConstantsWrapper.getProdIDTECAS();
            }
            else {
               productID = SDAConstantsWrapper.getProdIDTE();
            }
         }
         else {
            if (cas) {
               productID = SDAConstantsWrapper.getProdIDCAS();
            }
            else {
               productID = SDAConstantsWrapper.getProdIDNONCAS();
            }
         }
      }
      return productID;
   }

   /**
    * Follows the same branches as getProductID, so each product ID pairs with the app ID from the
    * matching SDAConstantsWrapper getter.
    */
   public String getAppID() {
      String appID = null;
      boolean cas = false;
      boolean te = false;

      if (isClassroomEdition()) {
         if (isLaptopEnabled()) {
            appID = SDAConstantsWrapper.getAppIDNavigatorL();
         }
         else {
            appID = SDAConstantsWrapper.getAppIDNavigatorHH();
         }
      }
      else {
         cas = isCASEnabled();
         te = isTeacherEdition();
         if (te) {
            if (cas) {
               appID = SDAConstantsWrapper.getAppIDTECAS();
            }
            else {
               appID = SDAConstantsWrapper.getAppIDTE();
            }
         }
         else {
            if (cas) {
               appID = SDAConstantsWrapper.getAppIDCAS();
            }
            else {
               appID = SDAConstantsWrapper.getAppIDNONCAS();
            }
         }
      }
      return appID;
   }

   /**
    * Classroom edition gets a fixed Navigator name with no CAS marker. Outside classroom the build
    * is either teacher or student, so exactly one of "TE" or "SE" is appended. Example: a student
    * CAS build gives "TI-NspireCASSE".
    */
   public String getFeatureName() {
      String featureName = "TI-Nspire";
      if (isClassroomEdition()) {
         if (isLaptopEnabled()) {
            featureName = "TI-NspNavLT";
         }
         else {
            featureName = "TI-NspNavHH";
         }
      }
      else {
         if (isCASEnabled()) {
            featureName += "CAS";
         }
         if (isTeacherEdition()) {
            featureName += "TE";
         }
         else if (isStudentEdition()) {
            featureName += "SE";
         }
      }
      return featureName;
   }

   /**
    * this Method will retrieve install build info.
    * 
    * @return versionArray
    */
   public int[] getVersionIntArray() {
      int mayor = 0;
      int minor = 0;
      int patch = 0;
      int build = 0;

      try {
         String versionString = MessageUtils.lookupMessage("version");
         String majorString = MessageUtils.lookupMessage("version.major");
         String minorString = MessageUtils.lookupMessage("version.minor");
         String patchString = MessageUtils.lookupMessage("version.patch");
         String buildString = MessageUtils.lookupMessage("version.build");

         // "@VERSION@" is an unexpanded build token. When it is present, all four numbers stay 0.
         // The numbers are parsed one at a time, so a failure keeps the ones parsed before it:
         // major "4" and minor "x" give {4, 0, 0, 0}.
         if (!versionString.equalsIgnoreCase("@VERSION@")) {
            mayor = Integer.parseInt(majorString);
            minor = Integer.parseInt(minorString);
            patch = Integer.parseInt(patchString);
            build = Integer.parseInt(buildString);
         }
      } catch (Exception e) {
         LOG.log(Level.SEVERE, "Exception while Retrieving build info, using default to 0: " + e.getMessage());
      }

      return new int[] { mayor, minor, patch, build };
   }

   /**
    * this Method will retrieve install version info.
    * 
    * @return the version string
    */
   public static String getVersionString() {
      // Unlike getVersionIntArray, this returns the raw message even if it is still the
      // "@VERSION@" token.
      String versionString = MessageUtils.lookupMessage("version");

      return versionString;
   }

   /**
    * @return true if this is the CAS version
    */
   public static boolean isCASEnabled() {
      // The native flag must be exactly 1; any other value counts as not CAS.
      return ApplWrapper.isCasEnabledN() == 1;
   }

   /**
    * @return true if this is the TE version
    */
   public static boolean isTeacherEdition() {
      // A classroom build reports false here even if the native teacher flag is set, so teacher
      // and classroom edition never both hold.
      return ApplWrapper.isTeacherEditionN() == 1 && !ProductConfig.isClassroomEdition();
   }
   
   /**
    * @return true if copyright dialog is editable.
    */
   public static boolean isCopyrightEditable() {
	   return ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition();
   }

   /**
    * @return true if question app activity authoring is enabled.
    */
   public static boolean isQuestionAppAuthoringEnabled() {
	   return ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition();
   }
  
   /**
    * @return true if ClassroomEdition
    */
   public static boolean isClassroomEdition() {
      return ApplWrapper.isClassroomEditionN() == 1;
   }

   /**
    * @return true if student edition.
    */
   public static boolean isStudentEdition() {
      // Together with the two checks above, every configuration is exactly one of student, teacher
      // or classroom edition.
      return !ProductConfig.isTeacherEdition() && !ProductConfig.isClassroomEdition();
   }

   public static boolean isLaptopEnabled() {
      boolean result = false;
      // Outside classroom edition the property is never read, so the result is always false there.
      // Inside it, only a case-insensitive "true" enables the laptop variant; an absent or other
      // value means false.
      if (ProductConfig.isClassroomEdition()) {
         String isLaptopEnabled = System.getProperty("app.slas.LaptopEnabled");
         if (isLaptopEnabled != null) {
            if (isLaptopEnabled.equalsIgnoreCase("true")) {
               result = true;
            }
         }
      }
      return result;
   }

    public static void setWebnspire(boolean webnspire) {
        ProductConfig.webnspire = webnspire;
    }

    public static boolean isWebnspire() {
        return webnspire;
    }

    public static void setWebplayer(boolean webplayer) {
        ProductConfig.webplayer = webplayer;
    }

    public static boolean isWebplayer() {
        return webplayer;
    }

    /**
     * True if either web flag has been set through its setter.
     */
    public static boolean isWeb() {
        return isWebnspire() || isWebplayer();
    }
}
