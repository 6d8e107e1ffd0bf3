/*
 * Contract for the OS-specific services behind PlatformManagement: OS and CPU checks, the
 * locations of preference, document, log, temporary and support folders, opening a file with its
 * default handler, and moving a file to the trash.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;

public interface IPlatformManagementHelper
{

    boolean isMac();
    
    boolean isIntel();
    
    String getPreferencesFolder();

    File getTempFolder();

    String getApplicationPreferencesFolder();
    
    String getDocumentsFolder();
    
    String getApplicationLogsFolder();

    String getApplicationDocumentsFolder();

    String getApplicationDocumentsBackupFolder();

    String getApplicationDocumentsRestoreFolder();

    String getApplicationDocumentsScreenCapturesFolder();

    String getApplicationDocumentsDownloadsFolder();

    String getAppSupportFolder();

    String getApplicationSupportFolder();

    void open(File file) throws IOException;

    /**
     * Returns whether the file was moved to the trash or otherwise removed.
     */
    boolean send2RecycleBin(File file);

}
