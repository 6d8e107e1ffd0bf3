package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.thread.SwingWorker;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.io.File;

/**
 * The type Remove task delete all content of a given directory
 */
public class RemoveTask extends SwingWorker<Void, Void>
{
   private String target = "";
   private int total = 0;
   /**
    * These are static, so progress counts and the panel are shared across all instances and are
    * never reset between runs.
    */
   private static UninstallPanel parent;
   private static int processed = 0;

   /**
    * The pack is forced to "Handheld" before the registry lookup, because the key path includes
    * it. When the key is missing or unreadable, target stays "" and doInBackground reports an
    * error.
    */
   public RemoveTask(String target, UninstallPanel parent)
   {
      MainFrame.installer_logic.put("packName", "Handheld");
      // The directory to remove is read from the registry install entry
      try
      {
         Regor regAccess = new Regor();
         Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + SystemProperties.APPLICATION_NAME + "\\" + MainFrame.installer_logic.get("packName"));
         if (key != null && key._isValidKey())
         {
            System.out.println(this.target = regAccess.readAnyValueString(key, ""));
         }
      }
      catch (RegistryErrorException e)
      {
         e.printStackTrace();
      }
      RemoveTask.parent = parent;
   }

   @Override
   protected Void doInBackground() throws Exception
   {
      boolean endState = true;
      File targetSrc = new File(this.target);
      if (targetSrc.exists())
      {
         // The total counts both files and folders while processed counts only files, so progress
         // may stay below 100. A total of 0 would make the division throw.
         total = FileAccess.countFilesAndDirectories(targetSrc);
         endState = deleteDirectory(targetSrc);
      }
      else
      {
         error();
      }
      if (!endState)
      {
         error();
      }
      return null;
   }

   /**
    * Deletes all files and subdirectories under dir, then dir itself.
    * If a subdirectory can't be deleted, the method stops and returns false.
    *
    * @return the boolean [true if the directory itself was deleted, false otherwise]
    */
   public boolean deleteDirectory(File path)
   {
      FileAccess.logInFile(FileAccess.now() + "Deleting directory:" + path + "\n");

      if (path.exists())
      {
         File[] files = path.listFiles();
         // listFiles returns null if the path is not a readable directory, and then the delete
         // fails.
         if (files == null)
         {
            return false;
         }
         for (int i = 0; i < files.length; i++)
         {
            if (files[i].isDirectory())
            {
               if (!deleteDirectory(files[i]))
               {
                  error();
                  return false;
               }
            }
            else
            {
               // The result of each file delete is ignored. A leftover file only surfaces later,
               // as a failed delete of its folder.
               files[i].delete();
               processed++;
               parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), processed * 100 / total);
            }
         }
      }
      return path.delete();
   }

   /**
    * Resets the cursor, shows the rollback text when the task was cancelled, signals "error" to
    * the progress bar listeners and sets status to error. It may run twice for one failure, once
    * in deleteDirectory and again in doInBackground.
    */
   public void error()
   {
      parent.setCursor(null);
      if (MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel"))
      {
         parent.lblCurrentFile.setText(SystemLanguage.tags.getString("dialog.FinishCongratulations.rollBack.text"));
      }
      parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), getProgress());
      parent.prgSingleTaskStatus.firePropertyChange("error", getProgress(), getProgress());
      System.out.println("Error called");
      MainFrame.installer_logic.put("status", "error");
      parent.updateUI();
   }
}
