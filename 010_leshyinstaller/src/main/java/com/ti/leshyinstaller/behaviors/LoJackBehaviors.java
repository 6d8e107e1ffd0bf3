/*
 * On Windows, places the bundled FindLojack.exe into the install folder of the current pack's
 * application; on other systems the method only returns true. The folder is INSTALL_PATH plus the
 * application name, URL-decoded as UTF-8. Any failure clears subProcessEndingState, puts error
 * under status and returns false, and done is set on every return.
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;

public class LoJackBehaviors extends BehaviorsBase
{
  public static Object lojackTask()
  {
    done = false;
    if (FileAccess.isOSWindows())
    {
      FileAccess.logInFile("\n" + FileAccess.now() + "Installing LoJack ");
      System.out.println(MainFrame.installer_logic.get("packName"));
      Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
      String appName = "";
      while (tags.hasMoreElements())
      {
        String key = tags.nextElement();
        // The name is taken from between the tag's brackets, so application[Foo] gives Foo; with
        // several application tags, the last one enumerated wins.
        if (key.contains("application"))
        {
          appName = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
        }
      }
      File installDir;
      try
      {
        // URL decoding turns escapes such as %20 into spaces and also turns every + into a space.
        installDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH + System.getProperty("file.separator") + appName, "UTF-8"));
        System.out.println(installDir);
      }
      catch (UnsupportedEncodingException e)
      {
        FileAccess.logInFile(FileAccess.now() + " Error in: " + e.getLocalizedMessage());
        subProcessEndingState = false;
        MainFrame.installer_logic.put("status", "error");
        done = true;
        return false;
      }
      if (!installDir.exists())
      {
        subProcessEndingState = false;
        MainFrame.installer_logic.put("status", "error");
        done = true;
        return false;
      }
      FileAccess.logInFile(FileAccess.now() + "Extract FindLojack.exe");
      if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/FindLojack.exe", installDir.getAbsolutePath() + System.getProperty("file.separator") + "FindLojack.exe"))
      {
        FileAccess.logInFile(FileAccess.now() + "Fail to extract: " + "com/ti/leshyinstaller/resources/FindLojack.exe");
        subProcessEndingState = false;
        MainFrame.installer_logic.put("status", "error");
        done = true;
        return false;
      }
    }
    done = true;
    return done;
  }
}
