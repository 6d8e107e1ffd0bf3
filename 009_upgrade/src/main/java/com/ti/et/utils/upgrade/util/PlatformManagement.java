package com.ti.et.utils.upgrade.util;

import java.io.File;
import java.io.IOException;

/**
 * Detects the platform once per JVM. Any OS whose name does not start with "Mac OS" is treated as
 * Windows.
 */
public class PlatformManagement {
	private static boolean isMac = false;
	private static File tmpDir;
	static {
		try {
			String os = System.getProperty("os.name");
			if (os.startsWith("Mac OS")) {
				isMac = true;
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Method will return flag to define the platform which is running on.
	 *  
	 */
	
	public static boolean isMac() {
		return isMac;
	}
	/**
	 * Method will return type of platform which is running on.
	 */
	public static Platform getPlatform() {
		return isMac ? Platform.MAC : Platform.WIN;
	}

	/**
	 * Finds the temp directory by creating a throwaway file and taking its parent. The result is
	 * cached. If creation fails it stays null and the next call tries again.
	 */
	public static File getTmpDir() {
		if (null == tmpDir) {
			try {
			    File tmpFile = File.createTempFile("tmp", null);
			    tmpFile.deleteOnExit();
				tmpDir = tmpFile.getParentFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}			
		}
		return tmpDir;
	}
}
