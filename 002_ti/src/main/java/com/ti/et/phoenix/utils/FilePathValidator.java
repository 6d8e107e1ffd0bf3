/*
 * Checks a File's name and path against platform limits, choosing Mac or Windows rules through
 * PlatformManagement.isMac() on every call. isValid runs isNameValid (non-empty name, no illegal
 * characters, not a reserved device name) and then isPathLengthValid. The file-name length and
 * root-drive checks are separate public calls. For a null file each check except isRootDrive
 * returns false, which means invalid for the validity checks but nothing found for
 * containsIllegalCharacters and isIllegalName.
 */
package com.ti.et.phoenix.utils;

import java.io.File;

public class FilePathValidator {
	private File file;

	/**
	 * Matches a name holding any of backslash, ?, ", /, <, >, *, | or colon anywhere.
	 */
	private static String WIN_INVALID_FILENAME_CHARS_REGEXP = ".*[\\\\?\"/<>*|:]+.*";
	/**
	 * Matches exactly an upper-case drive letter, colon and backslash, such as "C:\".
	 */
	private static String WIN_ROOT_DRIVE_PATH_REGEXP = "^[A-Z]:\\\\$";
	private static int MAX_WINDOWS_PATH_LENGTH = 255;
	private static int MAX_WINDOWS_FILE_NAME_LENGTH = 255;

	/**
	 * Compared case-insensitively against the name with its last extension removed.
	 */
	private static String[] WINDOWS_INVALID_NAMES = { "lpt1", "lpt2", "lpt3",
			"lpt4", "lpt5", "lpt6", "lpt7", "lpt8", "lpt9", "com1", "com2",
			"com3", "com4", "com5", "com6", "com7", "com8", "com9", "aux",
			"con", "prn", "nul" };

	private static String MAC_INVALID_FILENAME_CHARS_REGEXP = ".*[:]+.*";
	private static int MAX_MAC_PATH_LENGTH = 1024;
	private static int MAX_MAC_FILE_NAME_LENGTH = 255;

	public FilePathValidator(File file) {
		this.file = file;
	}

	public boolean isValid() {
		if (file == null)
			return false;
		file.getName();

		if (!isNameValid())
			return false;

		if (!isPathLengthValid())
			return false;

		return true;
	}

	/**
	 * Checks if the file path is an OSs root drive. i.e. C:\ on windows or /
	 * for unix.
	 */
	public boolean isRootDrive() {
		File[] drives = java.io.File.listRoots();
		for (java.io.File drive : drives) {
			// Matches when the file equals a root or its upper-cased path is a substring of one,
			// so "c:" matches root "C:\"; a null file throws NullPointerException here.
			if (file.equals(drive)
					|| (drive.getPath().toUpperCase().contains(
							file.getPath().toUpperCase()))) {
				return true;
			}
		}
		return false;
	}

	public boolean isPathLengthValid() {
		if (file == null)
			return false;

		String path = file.getPath();

		int maxLen;
		if (PlatformManagement.isMac())
			maxLen = MAX_MAC_PATH_LENGTH;
		else
			maxLen = MAX_WINDOWS_PATH_LENGTH;

		// The limit is inclusive: a 255-character path passes on Windows, a 256-character one
		// fails.
		if (path.length() <= maxLen)
			return true;

		return false;
	}

	public boolean isFileNameLengthValid() {
		if (file == null)
			return false;

		String name = file.getName();

		int maxLen;
		if (PlatformManagement.isMac())
			maxLen = MAX_MAC_FILE_NAME_LENGTH;
		else
			maxLen = MAX_WINDOWS_FILE_NAME_LENGTH;

		if (name.length() <= maxLen)
			return true;

		return false;
	}

	/**
	 * Checks that the file name is set, has no illegal characters and is not
	 * a reserved name.
	 */
	public boolean isNameValid() {
		if (file == null)
			return false;

		// A file with an empty name is rejected.
		if ("".equals(file.getName()))
			return false;

		if (containsIllegalCharacters())
			return false;

		if (isIllegalName())
			return false;

		return true;
	}

	public boolean containsIllegalCharacters() {
		if (file == null)
			return false;

		String name = file.getName();

		String invalidCharsRegExp;
		if (PlatformManagement.isMac()) {
			invalidCharsRegExp = MAC_INVALID_FILENAME_CHARS_REGEXP;
		} else {
			// A name that is itself a drive root is exempt from the character check.
			if (name.matches(WIN_ROOT_DRIVE_PATH_REGEXP)) {
				return false;
			}
			invalidCharsRegExp = WIN_INVALID_FILENAME_CHARS_REGEXP;
		}

		if (name.matches(invalidCharsRegExp)) {
			return true;
		}

		return false;
	}

	public boolean isIllegalName() {
		if (file == null)
			return false;

		String name = file.getName();

		// No reserved names are checked on Mac.
		if (PlatformManagement.isMac())
			return false;

		// Strip the extension down to the base name
		int i = name.lastIndexOf('.');
		// Requiring i > 0 keeps a leading-dot name such as ".con" whole; "CON.txt" becomes "CON"
		// and is rejected, while "com1.tar.gz" becomes "com1.tar" and passes.
		if (i > 0 && i < name.length())
			name = name.substring(0, i);

		for (int j = 0; j < WINDOWS_INVALID_NAMES.length; j++) {
			if (name.equalsIgnoreCase(WINDOWS_INVALID_NAMES[j]))
				return true;
		}

		return false;
	}

}
