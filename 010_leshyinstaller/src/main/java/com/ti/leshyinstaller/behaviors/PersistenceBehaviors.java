/*
 * Registers each application of the current pack by copying a bundled Persistence helper and its
 * lsinit library into a Persistence subfolder of that application's install folder, then running
 * the helper. Application names come from application tags, and the type list and GUID come from a
 * persistence tag. On Windows the helper runs once per type through a temporary batch file;
 * otherwise the folder is made executable and the helper starts through a temporary shell script.
 * The first failure clears subProcessEndingState, puts error under status and returns false, and
 * done is set on every return.
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class PersistenceBehaviors extends BehaviorsBase
{
  public static Object persistenceExecution()
  {
    done = false;
    FileAccess.logInFile("\n" + FileAccess.now() + "Registering application...");
    Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
    String nspireType = "";
    String nspireGUID = "";
    String appName = "";
    while (tags.hasMoreElements())
    {
      String key = tags.nextElement();
      // The persistence tag's value holds a comma-separated type list at index 0 and the GUID at
      // index 1; a later persistence tag overwrites an earlier one.
      if (key.contains("persistence"))
      {
        nspireType = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
        nspireGUID = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(1);
      }
      if (key.contains("application"))
      {
        // Names are collected with a trailing comma, so application[A] and application[B] give
        // A,B, before the last comma is cut off. The cut expects at least one application tag.
        appName += key.substring(key.indexOf("[") + 1, key.indexOf("]")) + ",";
      }
    }
    appName = appName.substring(0, appName.lastIndexOf(","));
    System.out.println(appName);
    StringTokenizer applications = new StringTokenizer(appName, ",");
    while (applications.hasMoreTokens())
    {
      String currentApplication = applications.nextToken();
      System.out.println("-- " + currentApplication);
      File installDir = null;
      try
      {
        // On systems other than Windows, the path points inside the .App bundle's
        // Contents/Resources/Java folder.
        installDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH + System.getProperty("file.separator") + currentApplication, "UTF-8") + (FileAccess.isOSWindows() ? ""
                : ".App/Contents/Resources/Java"));
      }
      catch (UnsupportedEncodingException e)
      {
        FileAccess.logInFile(FileAccess.now() + " Error in: " + e.getLocalizedMessage());
        subProcessEndingState = false;
        MainFrame.installer_logic.put("status", "error");
        done = true;
        return false;
      }
      if (installDir.exists())
      {
        // The Persistence subfolder is created only when the install folder exists. The result of
        // mkdir is ignored and existence is checked next, so a folder that is already there is
        // accepted.
        installDir = new File(installDir.getAbsolutePath() + System.getProperty("file.separator") + "Persistence");
        installDir.mkdir();
      }
      if (installDir.exists())
      {
        FileAccess.logInFile(FileAccess.now() + "Extract " + (FileAccess.isOSWindows() ? "dll" : "dylib"));
        if (!FileAccess.extractFileFromJAR(FileAccess.isOSWindows() ? "com/ti/leshyinstaller/resources/Persistence/lsinit32.dll" : "com/ti/leshyinstaller/resources/Persistence/liblsinit.dylib",
                installDir.getAbsolutePath() + System.getProperty("file.separator") + (FileAccess.isOSWindows() ? "lsinit32.dll" : "liblsinit.dylib")))
        {
          FileAccess.logInFile(FileAccess.now() + "Fail to extract: " + "com/ti/leshyinstaller/resources/Persistence/lsinit32.dll");
          subProcessEndingState = false;
          MainFrame.installer_logic.put("status", "error");
          done = true;
          return false;
        }
      }
      else
      {
        subProcessEndingState = false;
        MainFrame.installer_logic.put("status", "error");
        done = true;
        return false;
      }
      FileAccess.logInFile(FileAccess.now() + "Extract persistence");
      if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/Persistence/" + (FileAccess.isOSWindows() ? "Persistence.exe" : "Persistence"),
              installDir.getAbsolutePath() + System.getProperty("file.separator") + (FileAccess.isOSWindows() ? "Persistence.exe" : "Persistence")))
      {
        FileAccess.logInFile(FileAccess.now() + "Fail to extract: " + "com/ti/leshyinstaller/resources/Persistence/" + (FileAccess.isOSWindows() ? "Persistence.exe" : "Persistence"));
        subProcessEndingState = false;
        MainFrame.installer_logic.put("status", "error");
        done = true;
        return false;
      }
      // Each comma-separated type produces one batch call made of the quoted Persistence.exe path,
      // the GUID in braces, the type and 1.0. The same batch file name is rewritten and deleted
      // for each type.
      if (FileAccess.isOSWindows() && nspireType != null && !nspireType.equals("") && nspireGUID != null && !nspireGUID.equals(""))
      {
        StringTokenizer persistenceAppParameters = new StringTokenizer(nspireType, ",");
        while (persistenceAppParameters.hasMoreTokens())
        {
          FileAccess.saveFile(SystemVariables.TEMP_DIR + "\\persistence.bat", "\"" + installDir.getAbsolutePath() + System.getProperty("file.separator") + "Persistence.exe" + "\" " + "{"
                  + nspireGUID + "} " + persistenceAppParameters.nextToken() + " 1.0");
          ConsoleExecutor.consoleExecute(SystemVariables.TEMP_DIR + "\\persistence.bat");
          File temp = new File(SystemVariables.TEMP_DIR + "\\persistence.bat");
          temp.delete();
        }
      }
      else
      {
        // This branch also runs on Windows when the type or the GUID is empty. The shell script
        // changes into the folder before exec, so the helper starts with that folder as its
        // working directory, and it runs only when the chmod call succeeds.
        String[] cmd =
        {
          "chmod", "-R", "755", installDir.getAbsolutePath()
        };
        ConsoleExecutor.consoleExecute(cmd);
        if (ConsoleExecutor.consoleExecute(cmd))
        {
          String contents = "#!/bin/sh" + System.getProperty("line.separator") + "cd \"" + installDir.getAbsolutePath() + "\"" + System.getProperty("line.separator") + "exec \""
                  + installDir.getAbsolutePath() + "/Persistence" + "\"";
          Path script;
          try
          {
            script = Files.createTempFile("persistence", ".sh");
          }
          catch (IOException e)
          {
            FileAccess.logInFile(FileAccess.now() + " Error in: " + e.getLocalizedMessage());
            subProcessEndingState = false;
            MainFrame.installer_logic.put("status", "error");
            done = true;
            return false;
          }
          FileAccess.saveFile(script.toString(), contents);
          cmd = new String[]
          {
            "sh", script.toString()
          };
          ConsoleExecutor.consoleExecute(cmd);
          script.toFile().delete();
        }
      }
    }
    done = true;
    return true;
  }
}
