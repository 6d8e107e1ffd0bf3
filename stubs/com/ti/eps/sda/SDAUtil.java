package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;

import java.io.File;

/**
 * Stand-in for the licence manager's (a host's) helpers: where its administrator and user
 * preference files are, the purchase page, and whether the administrator files can be written.
 */
public final class SDAUtil {

	private SDAUtil() {
	}

	public static String getAdminPrefsFile() {
		return new File(new File(System.getProperty("user.dir"), "preferences"), "sda-admin.properties").getPath();
	}

	public static String getUserPrefsFile() {
		return new File(new File(System.getProperty("user.home"), ".sda"), "sda-user.properties").getPath();
	}

	public static String getPurchaseUrl() {
		return "http://localhost/purchase";
	}

	/**
	 * @param path the folder to test, or null for the folder of the administrator preferences
	 * @return whether that folder (or its nearest existing parent) can be written
	 */
	public static boolean hasWriteAccess(String path) throws SDAException {
		File folder = path == null ? new File(getAdminPrefsFile()).getParentFile() : new File(path);
		while (folder != null && !folder.exists()) {
			folder = folder.getParentFile();
		}
		return folder != null && folder.canWrite();
	}
}
