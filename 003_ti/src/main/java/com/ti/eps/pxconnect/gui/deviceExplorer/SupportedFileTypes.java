package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

/**
 * The kinds of files the link knows: documents, lesson bundles, operating systems, and the
 * backup archives it makes. Extensions are given with their leading dot.
 */
public class SupportedFileTypes {

	/** Extension of a backup archive of a handheld's files. */
	public static final String backupExt = ".tibak";
	/** Extension of the map of the backed-up files inside a backup archive. */
	public static final String bckFileMapExt = ".map";
	/** Extension of a document; the selected handheld tells its own (see setDocExt). */
	public static String docExt = ".tns";

	private static final String LESSON_BUNDLE_EXT = ".tilb";
	/**
	 * These are compared with the lower-cased extension, so entries must stay in lower case.
	 */
	private static final String[] OS_EXT = { ".tnc", ".tno", ".tcc", ".tco", ".tmc", ".tmo", ".tlo" };
	private static final String OS_MANIFEST_EXT = ".man";

	private SupportedFileTypes() {
	}

	public static String getDocExt() {
		return docExt;
	}

	/**
	 * Takes the document extension from a handheld's list of valid file extensions (separated by
	 * ";"); the first one counts. An empty list keeps the current one.
	 */
	public static void setDocExt(String extensions) {
		if (extensions == null || extensions.trim().length() == 0) {
			return;
		}
		// For example "tns;tnsx" gives ".tns". A leading dot is added when it is missing, and the
		// case is kept as given.
		String first = extensions.split(";")[0].trim();
		docExt = first.startsWith(".") ? first : "." + first;
	}

	/**
	 * @return the extension of the name with its dot, in lower case, or "" when it has none
	 */
	public static String getFileExtension(String name) {
		// A dot in a folder name does not count, so "a.b/c" has no extension. Both separators are
		// honoured.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		int dot = name.lastIndexOf('.');
		// This also covers a name with no dot at all: -1 <= -1.
		if (dot <= slash) {
			return "";
		}
		// A fixed locale keeps lower-casing independent of the user's language settings.
		return name.substring(dot).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * @return the name (or path) without its extension
	 */
	public static String getFileNameNoExt(String name) {
		String ext = getFileExtension(name);
		// "docs/b.TNS" gives "docs/b". The lower-cased extension is as long as the suffix it came
		// from.
		return name.substring(0, name.length() - ext.length());
	}

	public static boolean isDocumentFileType(String name) {
		// Compared ignoring case, because setDocExt keeps the handheld's case.
		return getFileExtension(name).equalsIgnoreCase(docExt);
	}

	public static boolean isDocumentFileType(File file) {
		return file != null && isDocumentFileType(file.getName());
	}

	/**
	 * @return true for a document or a lesson bundle
	 */
	public static boolean isDocumentFileTypeSupported(String name) {
		return isDocumentFileType(name) || getFileExtension(name).equals(LESSON_BUNDLE_EXT);
	}

	/**
	 * @return true for a handheld operating system file
	 */
	public static boolean isOSType(String name) {
		String ext = getFileExtension(name);
		for (String os : OS_EXT) {
			if (os.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true for the manifest that describes an operating system in a download
	 */
	public static boolean isOSMANType(String name) {
		return getFileExtension(name).equals(OS_MANIFEST_EXT);
	}

	/**
	 * @return true when the file is a backup archive: it has the backup extension and opens as a
	 *         zip archive
	 */
	public static boolean isQualifiedBackupFile(File file) {
		// A folder, or a file with another extension, is rejected before any zip is opened.
		if (!file.isFile() || !getFileExtension(file.getName()).equals(backupExt)) {
			return false;
		}
		try (ZipFile zip = new ZipFile(file)) {
			// A zip archive with no entries does not count as a backup. The archive is closed on
			// every path.
			return zip.size() > 0;
		} catch (IOException e) {
			// Unreadable files and files that are not zip archives are not backups.
			return false;
		}
	}
}
