/*
 * Opens a localized help page on Mac OS X. The page's path is built from the install directory,
 * which is found from where the HelpLauncher class was loaded, and a background thread then passes
 * that path to the "open" command. The language suffix comes from the default locale, so each
 * language needs its own file.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Locale;
import java.util.logging.Level;

class MacOSXHelpLauncher extends HelpLauncher
{
    final private static String helpCmd = "open ";

    /**
     *
     * @param helpTpcPath the help folder, relative to the install path
     * @param helpTpcEntryName the base name of the help file
     * @param helpExt the help file extension
     */
    public static File getHelpFile(String helpTpcPath,
            String helpTpcEntryName, String helpExt)
    {
        try
        {
            String helpPath = getInstallPath() + helpTpcPath;
            return new File(helpPath, helpTpcEntryName + "_"
                    + Locale.getDefault().getLanguage().toUpperCase() + "."
                    + helpExt);
        }
        catch (Exception exp)
        {
            m_logger.log(Level.SEVERE,
                    "error launching help: " + exp.getMessage());
            return null;
        }
    }

    /**
     * Takes the code source location of the class (a jar or a class folder) and goes two levels
     * up. For example, "/Apps/Tool/lib/app.jar" gives "/Apps/Tool/", always with a trailing
     * separator.
     */
    public static String getInstallPath() throws URISyntaxException
    {
        String path = "";
        Class<HelpLauncher> appClass = HelpLauncher.class;
        ProtectionDomain pDomain = appClass.getProtectionDomain();
        CodeSource codeSource = pDomain.getCodeSource();
        URL libURL = codeSource.getLocation();
        URI uri = libURL.toURI();
        File f = new File(uri.getPath());
        path = f.getParentFile().getParent()
                + File.separatorChar;
        path = path.replaceAll("%20", " ");
        
        return path;
    }

    @Override
    public void launch(final File parentName, final String helpName)
    {
        // The lookup and the process start run on a new thread so the caller is not held up; exec
        // does not wait for the help viewer to exit.
        new Thread()
        {
            @Override
            public void run()
            {
                // Only the last name component of parentName is used, and it is resolved against
                // the install path rather than against parentName's own location.
                File helpFile = getHelpFile(parentName.getName(), helpName, helpExt);
                if (null != helpFile)
                {
                    m_logger.log(Level.INFO, "help  file path : " + helpFile);

                    try
                    {
                        Runtime runtime = Runtime.getRuntime();
                        // pass the path as a single argument so spaces in it are kept
                        runtime.exec(new String[]{helpCmd.trim(), helpFile.getAbsolutePath()});
                    }
                    catch (Exception exp)
                    {
                        m_logger.log(Level.SEVERE, "error launching help: " + exp);
                    }
                }
                else
                    m_logger.log(Level.SEVERE, "Unable to get file");
            }
        }.start();
    }

}
