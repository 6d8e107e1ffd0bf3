/*
 * Static entry point for platform services; every method forwards to one shared
 * IPlatformManagementHelper. That helper is PlatformManagementHelper unless
 * setPlatformManagementHelper swaps it, and a swap affects all later calls from any class.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;

public class PlatformManagement
{

    /**
     * Created when the class is first loaded; all static methods read this one field.
     */
    private static IPlatformManagementHelper platformManagementHelper = new PlatformManagementHelper();

    /**
     * A null helper makes every later call throw NullPointerException.
     */
    public static void setPlatformManagementHelper(IPlatformManagementHelper helper)
    {
        platformManagementHelper = helper;
    }

    public static boolean isMac()
    {
        return platformManagementHelper.isMac();
    }

    public static boolean isIntel()
    {
        return platformManagementHelper.isIntel();
    }

    public static File getTempFolder()
    {
        return platformManagementHelper.getTempFolder();
    }

    public static String getApplicationPreferencesFolder()
    {
        return platformManagementHelper.getApplicationPreferencesFolder();
    }

    public static String getDocumentsFolder()
    {
        return platformManagementHelper.getDocumentsFolder();
    }

    public static String getApplicationLogsFolder()
    {
        return platformManagementHelper.getApplicationLogsFolder();
    }

    public static String getApplicationDocumentsFolder()
    {
        return platformManagementHelper.getApplicationDocumentsFolder();
    }

    public static String getApplicationDocumentsBackupFolder()
    {
        return platformManagementHelper.getApplicationDocumentsBackupFolder();
    }

    public static String getApplicationDocumentsRestoreFolder()
    {
        return platformManagementHelper.getApplicationDocumentsRestoreFolder();
    }

    public static String getApplicationDocumentsScreenCapturesFolder()
    {
        return platformManagementHelper.getApplicationDocumentsScreenCapturesFolder();
    }

    public static String getApplicationDocumentsDownloadsFolder()
    {
        return platformManagementHelper.getApplicationDocumentsDownloadsFolder();
    }

    /**
     * An IOException from the helper, for example when no command can be started, is passed on to
     * the caller.
     */
    public static void open(File file)
            throws IOException
    {
        platformManagementHelper.open(file);
    }

    /**
     * Returns the helper's report of whether the file was trashed or deleted; a null file gives
     * false with the default helper.
     */
    public static boolean send2RecycleBin(File file)
    {
        return platformManagementHelper.send2RecycleBin(file);
    }
}
