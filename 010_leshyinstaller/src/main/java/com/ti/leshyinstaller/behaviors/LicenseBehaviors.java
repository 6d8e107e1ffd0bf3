/*
 * Installs the license file lservrc into the shared-data folder named by each sdf tag of the
 * current pack, after first saving any license from an earlier installation. installLicense calls
 * savePreviousLicense, which finds the old lservrc from the previous version number, the registry
 * or per-user folders. It copies that file to TEMP_DIR and stores the copy's path under the
 * licenseFile key of MainFrame.installer_logic. installLicense then copies that saved file in or,
 * when there is none, extracts the license bundled for the pack and sets the folder's permissions.
 * The inherited done flag is cleared on entry and set on every return, and failures put error
 * under status.
 */
package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.actions.SelectorPanelActions;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import java.io.File;
import java.util.Enumeration;

public class LicenseBehaviors extends BehaviorsBase
{
  /**
   * Returns Boolean TRUE or FALSE as an Object. The result is false only when the bundled license
   * or the permission script can't be extracted; a saved license file that has gone missing is
   * only logged.
   */
  public static Object installLicense()
  {
    done = false;
    FileAccess.logInFile("\n" + FileAccess.now() + "Installing license ");
    // Must run before the loop, because it may set licenseFile, which decides below whether a
    // saved license is copied or the bundled one is extracted.
    savePreviousLicense();
    Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
    String sdfName = "";
    while (tags.hasMoreElements())
    {
      String key = tags.nextElement();
      // Any key containing sdf counts, and the first element of its value list is the shared-data
      // folder name.
      if (key.contains("sdf"))
      {
        sdfName = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
        // getSDFPath is joined to the name without a separator, giving <sdf path><name>/license;
        // mkdirs also creates any missing parent folders.
        File licenseFolder = new File(SharedDataFolderBehaviors.getSDFPath() + sdfName + System.getProperty("file.separator") + "license");
        if (!licenseFolder.exists())
        {
          licenseFolder.mkdirs();
        }
        // A saved earlier license overwrites lservrc in every sdf folder. If the saved copy has
        // vanished, the loss is logged and the method still ends with true.
        if (MainFrame.installer_logic.get("licenseFile") != null)
        {
          File licenseFile = new File(MainFrame.installer_logic.get("licenseFile"));
          if (licenseFile.exists())
          {
            FileAccess.copyFile(MainFrame.installer_logic.get("licenseFile"), SharedDataFolderBehaviors.getSDFPath() + sdfName + System.getProperty("file.separator") + "license" + System.getProperty("file.separator") + "lservrc");
          }
          else
          {
            FileAccess.logInFile(FileAccess.now() + "License file got lost, not found in:" + MainFrame.installer_logic.get("licenseFile"));
          }
        }
        else
        {
          // Without a saved license, an existing lservrc is kept, and only a missing one is filled
          // from the JAR.
          File licenseFile = new File(SharedDataFolderBehaviors.getSDFPath() + sdfName + System.getProperty("file.separator") + "license" + System.getProperty("file.separator") + "lservrc");
          if (!licenseFile.exists())
          {
            System.out.println("Extract license file from JAR");
            // Bundled licenses are stored per pack under resources/<packName>/lservrc; a failed
            // extraction sets the error status and returns false.
            if (FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/" + MainFrame.installer_logic.get("packName") + "/lservrc", SharedDataFolderBehaviors.getSDFPath()
                    + sdfName + System.getProperty("file.separator") + "license" + System.getProperty("file.separator") + "lservrc"))
            {
              if (FileAccess.isOSWindows())
              {
                // On Windows the bundled script is extracted to TEMP_DIR, run with cscript on the
                // license folder and then deleted. Failing to extract it returns false with an
                // error status, even though lservrc is already in place.
                if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/fixPerms.vbs", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs"))
                {
                  MainFrame.installer_logic.put("status", "error");
                  done = true;
                  return false;
                }
                else
                {
                  if (new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs").exists())
                  {
                    String command = "cscript //NoLogo \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs\" \"" + SharedDataFolderBehaviors.getSDFPath() + sdfName + System.getProperty("file.separator") + "license" + "\"";
                    ConsoleExecutor.consoleExecute(command);
                    new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs").delete();
                  }
                  else
                  {
                    FileAccess.logInFile(FileAccess.now() + "The system can't setup the need permissions.");
                  }
                }
              }
              else
              {
                // On other systems, chmod -R 775 gives the owner and group full access to the
                // license folder.
                String[] command =
                {
                  "chmod", "-R", "775", SharedDataFolderBehaviors.getSDFPath() + sdfName + System.getProperty("file.separator") + "license"
                };
                ConsoleExecutor.consoleExecute(command);
              }
              // Returns right after the first extracted license, so later sdf tags in the
              // enumeration are not visited on this path.
              done = true;
              return true;
            }
            else
            {
              MainFrame.installer_logic.put("status", "error");
              done = true;
              return false;
            }
          }
          else
          {
            FileAccess.logInFile(FileAccess.now() + "Previous license found, will not change it.");
          }
        }
      }
    }
    // Reached when every sdf tag was handled by copying or by keeping an existing license, or when
    // the pack has no sdf tags.
    done = true;
    return true;
  }

  /**
   * Finds the license of the installed earlier version, copies it to TEMP_DIR/lservrc and
   * publishes that path as licenseFile. Does nothing when no previous version is reported.
   */
  private static void savePreviousLicense()
  {
    String version = SelectorPanelActions.getPreviousApplicationVersion();
    if (version != null && !version.equals(""))
    {
      // Only the first two digits count: 3.9.1 becomes 391 and then 39, 1.7 becomes 17, and a
      // one-digit 4 stays 4. Versions up to 17 are looked up in the application's install folder
      // or bundle, and later ones in the shared-data folder.
      version = version.replace(".", "");
      if (version.length() >= 2)
      {
        version = version.substring(0, 2);
      }
      int verNumber = Integer.parseInt(version);
      File originalLicense = null;
      boolean useTrialLicense = false;
      if (verNumber <= 17)
      {
        if (FileAccess.isOSWindows())
        {
          // Each registryKey tag names an application whose default registry value gives its
          // install path. When that key is missing and the name contains TS, the lookup is retried
          // with TS replaced by TE. The loop stops at the first readable key, and a missing key or
          // a registry error moves on to the next tag.
          Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
          String application = "";
          String installPath = "";
          while (tags.hasMoreElements())
          {
            String key = tags.nextElement();
            if (!key.contains("registryKey"))
            {
              continue;
            }
            application = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
            try
            {
              Regor regAccess = new Regor();
              Key regKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application);
              if (regKey != null && regKey._isValidKey())
              {
                regAccess.closeKey(regKey);
                FileAccess.logInFile(FileAccess.now() + "Looking for previous install path with the key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\" + application + " -> Default");
                // The key is closed after the validity check and opened again to read its default,
                // empty-named value.
                installPath = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application), "");
              }
              else if (application.contains("TS"))
              {
                application = application.replaceAll("TS", "TE");
                regKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application);
                if (regKey != null && regKey._isValidKey())
                {
                  regAccess.closeKey(regKey);
                  FileAccess.logInFile(FileAccess.now() + "Looking for previous install path with the key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\" + application + " -> Default");
                  installPath = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application), "");
                }
                else
                {
                  continue;
                }
              }
              else
              {
                continue;
              }
            }
            catch (RegistryErrorException e)
            {
              FileAccess.logInFile(FileAccess.now() + "Error in: " + e.getLocalizedMessage());
              continue;
            }
            break;
          }
          if (installPath != null && !installPath.equals(""))
          {
            // The license is expected in the license subfolder of the install path read from the
            // registry.
            originalLicense = new File(installPath + System.getProperty("file.separator") + "license" + System.getProperty("file.separator") + "lservrc");
            String versionOS = System.getProperty("os.version");
            // On os.version 6.0 or 6.1, a missing or empty lservrc in the install folder starts a
            // search of each user's VirtualStore copy.
            if (versionOS.contains("6.0") || versionOS.contains("6.1"))
            {
              FileAccess.logInFile(FileAccess.now() + "Backwards compatibilty - looking for real license: [" + (!originalLicense.exists() ? "NOT ON INSTALLDIR" : "AT INSTALLDIR:size" + originalLicense.length()) + "B]");
              if (!originalLicense.exists() || originalLicense.exists() && originalLicense.length() == 0)
              {
                String winUnit = System.getenv("WINDIR");
                if (winUnit != null)
                {
                  // Removes the Windows folder name from WINDIR to reach the drive root:
                  // C:\Windows becomes C:\ and then C:\Users.
                  winUnit = winUnit.replace("Windows", "").replace("WINDOWS", "").replace("windows", "") + "Users";
                  File usersDir = new File(winUnit);
                  if (usersDir.exists())
                  {
                    String[] listOfUsers = usersDir.list();
                    File biggestLicense = null;
                    for (String userPath : listOfUsers)
                    {
                      File current = new File(winUnit + System.getProperty("file.separator") + userPath);
                      if (current.isDirectory())
                      {
                        // The install path after its first backslash is placed under the user's
                        // VirtualStore, so C:\Program Files\App\ gives ...\VirtualStore\Program
                        // Files\App\license\lservrc. Because license is appended directly,
                        // installPath is expected to end with a separator.
                        File currentLicenseFile = new File(current + System.getProperty("file.separator") + "\\AppData\\Local\\VirtualStore\\" + installPath.substring(installPath.indexOf("\\") + 1)
                                + "license\\lservrc");
                        FileAccess.logInFile(FileAccess.now() + "Trying with:" + currentLicenseFile);
                        if (currentLicenseFile.exists() && currentLicenseFile.length() != 0)
                        {
                          // Keeps the largest non-empty candidate; when sizes are equal, the first
                          // one found is kept.
                          if (biggestLicense == null)
                          {
                            biggestLicense = currentLicenseFile;
                          }
                          else if (currentLicenseFile.length() > biggestLicense.length())
                          {
                            biggestLicense = currentLicenseFile;
                          }
                        }
                      }
                    }
                    // When no user had a non-empty copy, the result is null, and the trial flag
                    // stops this from counting as an error below.
                    originalLicense = biggestLicense;
                    if (originalLicense == null)
                    {
                      useTrialLicense = true;
                    }
                  }
                  else
                  {
                    FileAccess.logInFile(FileAccess.now() + "Can't find Users folder");
                  }
                }
                else
                {
                  FileAccess.logInFile(FileAccess.now() + "Can't find main HD");
                }
              }
            }
          }
        }
        else
        {
          // On other systems the bundle is looked up in /Applications with spaces removed from the
          // sdf name, so My App gives /Applications/MyApp.app and then MyApp.App. If neither
          // exists, the .App path is still used and the missing file is only logged later. The
          // last sdf tag enumerated wins.
          Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
          String application = "";
          while (tags.hasMoreElements())
          {
            String key = tags.nextElement();
            if (key.contains("sdf"))
            {
              application = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0).replaceAll(" ", "");
              String applicationPath = "/Applications/" + application + ".app";
              boolean applicationInDefaultExist = new File(applicationPath).exists();
              if (!applicationInDefaultExist)
              {
                applicationPath = "/Applications/" + application + ".App";
                applicationInDefaultExist = new File(applicationPath).exists();
              }
              originalLicense = new File(applicationPath + System.getProperty("file.separator") + "Contents" + System.getProperty("file.separator") + "Resources" + System.getProperty("file.separator") + "java"
                      + System.getProperty("file.separator") + "license" + System.getProperty("file.separator") + "lservrc");
            }
          }
        }
      }
      else
      {
        // From version 18 on, the license sits in the shared-data folder; with several sdf tags,
        // the last one enumerated wins.
        Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
        String sdfName = "";
        while (tags.hasMoreElements())
        {
          String key = tags.nextElement();
          if (key.contains("sdf"))
          {
            sdfName = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
            originalLicense = new File(SharedDataFolderBehaviors.getSDFPath() + sdfName + System.getProperty("file.separator") + "license" + System.getProperty("file.separator") + "lservrc");
          }
        }
      }
      // The TEMP_DIR copy is the file that installLicense later copies back through the
      // licenseFile key.
      if (originalLicense != null)
      {
        if (originalLicense.exists())
        {
          if (FileAccess.copyFile(originalLicense.getAbsolutePath(), SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "lservrc"))
          {
            FileAccess.logInFile(FileAccess.now() + "Saving license file in :" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "lservrc");
            MainFrame.installer_logic.put("licenseFile", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "lservrc");
          }
          else
          {
            FileAccess.logInFile(FileAccess.now() + "Fail to copy license from: " + originalLicense.getAbsolutePath());
          }
        }
        else
        {
          FileAccess.logInFile(FileAccess.now() + "Can't find license file: " + originalLicense.getAbsolutePath());
        }
      }
      else if (!useTrialLicense)
      {
        FileAccess.logInFile(FileAccess.now() + "Can't set license file path");
        MainFrame.installer_logic.put("status", "error");
      }
    }
  }
}
