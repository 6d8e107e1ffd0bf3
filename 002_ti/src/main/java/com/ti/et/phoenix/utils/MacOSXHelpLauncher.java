/*
 * Opens a localized PDF help file on macOS by running the open command on a background thread.
 * launch builds the file name from the help name and the default locale and asks getHelpFile for
 * its absolute path. It then runs open on the file name, with the file's folder as the working
 * directory.
 */
package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

class MacOSXHelpLauncher extends HelpLauncher {
  private static final Logger LOG = Logger.getLogger("MacOSXHelplauncher");
  private static final String helpCmd = "open ";
  private static final String helpExt = "pdf";

  /**
   * get the path to the help file, ensuring that its absolute.
   */
  public static File getHelpFile(String parentFolder, String helpName, String helpExt) {
    try {
      File parentFolderFile = new File(parentFolder);
      String helpPath =
          parentFolderFile.getAbsolutePath() + File.separator + helpName + "." + helpExt;
      return new File(helpPath);
    } catch (Exception exp) {
      LOG.log(Level.SEVERE, "Exception getting help path:", exp);
    }

    // Null is returned only when building the path throws.
    return null;
  }

  public void launch(final File parentFolder, final String helpName) {
    // Running on its own thread keeps the caller from waiting while the process starts.
    Thread t = new Thread() {
      public void run() {

        // For helpName guide, locale en_US gives guide_EN, while en_GB, one of the four listed
        // countries, gives guide_EN_GB; getHelpFile then appends the pdf extension.
        String helpFileName =
            helpName + "_" + Locale.getDefault().getLanguage().toUpperCase();

        if (Locale.getDefault().getCountry().toUpperCase().equals("BE")
            || Locale.getDefault().getCountry().toUpperCase().equals("GB")
            || Locale.getDefault().getCountry().toUpperCase().equals("CN")
            || Locale.getDefault().getCountry().toUpperCase().equals("TW")) {
          helpFileName +=
              "_" + Locale.getDefault().getCountry().toUpperCase();
        }

        File helpFile =
            getHelpFile(parentFolder.getAbsolutePath(), helpFileName, helpExt);
        if (helpFile == null) {
          LOG.severe("Unable to launch, helpFile is null:" + helpName + "_" +
              Locale.getDefault().getLanguage().toUpperCase());
          return;
        }

        try {
          LOG.info("Launching Help:" + helpCmd + helpFile.getAbsolutePath());
          Runtime runtime = Runtime.getRuntime();
          runtime.exec(helpCmd + helpFile.getName(), null, helpFile.getParentFile());
        } catch (Exception exp) {
          LOG.log(Level.SEVERE, "error launching help:", exp);
        }
      }
    };

    t.start();
  }
}
