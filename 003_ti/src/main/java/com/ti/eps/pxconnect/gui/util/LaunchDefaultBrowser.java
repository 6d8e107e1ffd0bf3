package com.ti.eps.pxconnect.gui.util;

import com.apple.eio.FileManager;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility - provides platform independent way of viewing a help page, assuming the desired html page can be accessed
 * from the default web browser via the host's file system
 */
public class LaunchDefaultBrowser {

    /** Logger */
    private static final Logger logger = Logger.getLogger(LaunchDefaultBrowser.class.getName());

    /**
     * Launch default web browser
     *
     * @param url The location of the page to open into the default web browser
     */
    static public void launchDefaultBrowser(String url) {
        // A null URL is ignored silently.
        if (url == null) {
            return;
        }

        // Mac uses the Apple file manager call. Every other platform is handed to explorer.exe.
        if (PlatformManagement.isMac()) {
            try {
                FileManager.openURL(url);
            } catch (IOException e) {
                logger.log(Level.WARNING, "Could not launch web browser");
                e.printStackTrace();
            }
        } else {
            String[] cmdArray = new String[2];
            cmdArray[0] = "explorer.exe";
            cmdArray[1] = url;
            try {
                // The arguments are passed as an array, so spaces in the URL are not split into
                // separate arguments. The process is not waited on.
                Runtime.getRuntime().exec(cmdArray);
            } catch (Exception ex) {
                logger.log(Level.WARNING, "Could not launch web browser");
                ex.printStackTrace();
            }
        }

    }

}
