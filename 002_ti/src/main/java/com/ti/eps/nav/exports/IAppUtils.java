package com.ti.eps.nav.exports;

import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.io.File;

import javax.swing.JFrame;

/**
 * What the classroom host model needs from the application it runs in: its folders, its frame
 * and its life cycle.
 */
public interface IAppUtils {

	File getDocumentsDirectory();

	File getAppDataDirectory();

	String getAppName();

	JFrame getAppFrame();

	boolean isRunningInteractiveShell();

	boolean isIconified();

	void setIconified(boolean isIconified);

	boolean isShuttingDown();

	/**
	 * FileUtils makes the transfers folder, and a unique folder per transfer, under this folder.
	 */
	File getTmpDir();

	IPlatformManagement getPlatformManagement();

	void shutDown();
}
