/*
 * Base for opening help pages in an OS-specific way; getOSHelpLauncher picks a subclass from the
 * os.name system property, and callers then call launch with a help folder and a help file name.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.util.logging.Logger;

public abstract class HelpLauncher
{
    final static public Logger m_logger = Logger.getLogger(HelpLauncher.class.getName());

    final static public String helpExt = "htm";

    public static HelpLauncher getOSHelpLauncher()
    {
        HelpLauncher launcher = null;
        // Lower-casing makes the match ignore case. Any OS other than Mac OS X or Windows gets
        // null, so callers must check the result before calling launch.
        String vers = System.getProperty("os.name").toLowerCase();
        if (vers.indexOf("mac os x") != -1)
        {
            launcher = new MacOSXHelpLauncher();
        }
        else if (vers.indexOf("windows") != -1)
        {
            launcher = new WindowsHelpLauncher();
        }
        else
        {
            // TODO: Add support for other platforms
            return null;
        }

        return launcher;
    }

    abstract public void launch(File parentName, String helpName);
}
