/*
 * Stores per-version activation state (a license-accepted flag and a version-type integer) in a
 * system-preferences node named after the version, under a base node. The constructor tests the
 * store by flipping a boolean key and flushing it; if that fails, setters only update fields and
 * getters fall back to defaults. isFirstLaunch checks whether the version node exists, but a
 * matching license-agreement entry in KeyConfFileReader forces it to true. getVersionType and
 * isLicenseAcceptedAsAdmin return their first-launch defaults (0 and false) before reading the
 * store.
 */
package com.ti.eps.activation.utils;

import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ActivationPreference {
  // Logger for this class
  private static final Logger LOG = Logger.getLogger("ActivationPreference");
  //this key just to read and write on the backing store to check if it is available
  private final String BACKING_STORE_AVAIL = "BackingStoreAvail";
  private String LICENSE_ACCEPTED = "licenseAccepted";
  private String TRIAL_EXPIRED = "trialExpired";

  // located inside the system backing store
  private Preferences prefs;
  private String nodeName;
  private boolean backingStoreAvailable;
  private String PREFS_BASE = "";

  private boolean licenseAccepted;
  private int versionType;
  private static String VERSION_TYPE = "versionType";

  public ActivationPreference(String prefBase, String version) {
    PREFS_BASE = prefBase;
    nodeName = version;
    backingStoreAvailable = true;
    try {
      LOG.fine(
          "isBackingStoreAvailable : Preferences.systemRoot() " + PREFS_BASE);
      prefs = Preferences.systemRoot().node(PREFS_BASE);

      // Writing the opposite of the stored value forces a real change to flush, so a store that
      // refuses writes is caught here rather than in a later setter.
      boolean oldValue = prefs.getBoolean(BACKING_STORE_AVAIL, false);
      prefs.putBoolean(BACKING_STORE_AVAIL, !oldValue);
      prefs.flush();
    }
    catch (BackingStoreException e) {
      LOG.severe("Backing store is unavailable:\n" + e.getMessage());
      backingStoreAvailable = false;
    }catch (Exception e) {
      // Any other failure during the probe is treated the same way, leaving every later read and
      // write on the fields alone.
      LOG.severe("Backing store is unavailable:\n" + e.getMessage());
      backingStoreAvailable = false;
    }

  }

  public int getVersionType(){

    // A first launch gives 0, which is different from the default of 1 used when the key is
    // absent.
    if (isFirstLaunch()){
      return 0;
    }

    if (backingStoreAvailable) {
      Preferences curPrefs = prefs.node(nodeName);
      versionType = curPrefs.getInt(VERSION_TYPE,1);
    }
    else versionType = 1; // default when there are no preferences
    return versionType;
  }

  public void setVersionType(int versionType){
    this.versionType = versionType;
    if (backingStoreAvailable) {
      Preferences curPrefs = prefs.node(nodeName);
      curPrefs.putInt(VERSION_TYPE,versionType);
    }
    else this.versionType = versionType;
  }


  public static boolean contains(Preferences node, String key) {
    return (node.get(key, null) != null);
  }

  public boolean isFirstLaunch() {
    boolean exists = false;
    try {
      if (backingStoreAvailable) {
        // nodeExists does not create the node, but prefs.node(nodeName) in the getters and setters
        // does, so once any of them has run, later calls see the node as existing.
        exists = prefs.nodeExists(nodeName);
      }
      else
        exists = false;
    } catch (BackingStoreException e) {
      // If the check fails, exists stays false, so the launch counts as a first launch.
      LOG.severe(e.getMessage());
    }

    // The key-file check overrides the stored state, so every launch is a first launch while the
    // entry matches.
    if (KeyConfFileReader.isCorrectLicenseAgreement())
      return true;
    else
      return !(exists);
  }

  public boolean isLicenseAcceptedAsAdmin(){
    if (isFirstLaunch())      return false;

    if (backingStoreAvailable) {
      Preferences curPrefs = prefs.node(nodeName);
      // An absent key reads as false; without a store, the field keeps whatever setLicenseAccepted
      // last set, which starts as false.
      licenseAccepted = curPrefs.getBoolean(LICENSE_ACCEPTED,false);
    }
    return licenseAccepted;
  }

  public void setLicenseAccepted(boolean licenseAccepted) {
    LOG.fine("setLicenseAccepted at " + nodeName + " : " + licenseAccepted);
    this.licenseAccepted = licenseAccepted;
    if (backingStoreAvailable) {
      Preferences curPrefs = prefs.node(nodeName);
      curPrefs.putBoolean(LICENSE_ACCEPTED, licenseAccepted);
    }
  }


  public boolean isBackingStoreAvailable() {
    return backingStoreAvailable;
  }
}
