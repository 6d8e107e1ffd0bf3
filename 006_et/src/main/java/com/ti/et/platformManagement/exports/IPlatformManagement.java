/*
 * Declares the platform services the application relies on: opening a file or URL with the system,
 * locating the documents, data, preferences, help and program folders, and reporting facts such as
 * the path length limit and the command key name.
 */
package com.ti.et.platformManagement.exports;

import java.io.File;

public interface IPlatformManagement {
	public void open(File f);
	public void openURL(String url);
	
	public File getTIDocumentsDirectory();
	public File getTIDataDirectory();
	public File getTIAppDataDirectory();	
	public String getTIApplicationPreferencesFolder();
	public File getDocumentsDirectory();
	public File getAppDataDirectory();
	public String getApplicationPreferencesFolder();
	public File getHelpRoot();
	public int getMaxPathLength();
	public String getPlatformName();
	
	public String getProgramFilesFolder();
	public String getCommandKeyName();
	public boolean isMacOSX();
	public boolean isWinVista();
	String getLegacyNavDBPath();
	String getLegacyC2CDBPath();
	String getLclSetAppDataTIFolder();
}
