package com.ti.et.transferTool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * The Class FileUtils.
 * 
 * Utilities to be shared for file managements.
 */
public class FileUtils {

	/** The log. */
	private static final Logger log = Logger.getLogger("fileUtils");

	/**
	 * Generate unique tmp folder.
	 *
	 * @return the file
	 */
	public static File generateUniqueTmpFolder() {
		File newFolder = null;
		String tmp = System.getProperty("java.io.tmpdir");
		if (null != tmp) {
			// Adds a trailing separator only when one is missing.
			if (!tmp
					.endsWith(File.separator))
				tmp += File.separator;
			
			File parent = new File(tmp);
			if (!parent.exists())
				parent.mkdirs();
			
			// Tries random eight character names until one does not exist; the check and mkdirs
			// are separate steps.
			while (true) {
				newFolder = new File(parent, "Tmp-" + RandomUtils.generateRandomString(8));
				if (!newFolder.exists())
					break;
			}
			newFolder.mkdirs();
			// The folder is deleted at JVM exit only if it is empty by then.
			newFolder.deleteOnExit();
		}
		return newFolder;
	}
	
	/**
	 * Generate filename.
	 *
	 * @param FName the first name
	 * @param LName the last name
	 * @param varName the var name
	 * @param fileExtension the file extension
	 * @param absPath the abs path
	 * @return the file
	 */
	public synchronized static File generateFilename(String FName,
			String LName, String varName, String fileExtension, String absPath) {

		File newFile = null;
		String path = null;

		if (absPath == null) {
			absPath = System.getProperty("java.io.tmpdir");
		}

		// Accepts either separator style; otherwise "/" is added.
		if ((absPath.endsWith("/")) || (absPath.endsWith("\\"))) {
			path = absPath;
		} else {
			path = absPath + "/";
		}

		newFile = new File(path);
		if (!newFile.exists()) {
			newFile.mkdirs();
		}

		// Null names would appear as "null", so the cases below drop a missing part. Example: Doe,
		// Jane, x, txt gives "Doe_Jane_x.txt".
		String filename = path + LName + "_" + FName + "_" + varName;

		// This case, File name is just varName
		if ((LName == null) && (FName == null)) {
			filename = path + varName;
		} else {
			// Last name is null, so do not add it
			if (LName == null) {
				filename = path + FName + "_" + varName;
			}
			// First name is null, so do not add it
			if (FName == null) {
				filename = path + LName + "_" + varName;
			}

		}
		newFile = new File(filename + "." + fileExtension);

		int i = 1;

		// Numbers from 1 upward until the name is free, e.g. "Doe_Jane_x(1).txt".
		while (newFile.exists()) {
			newFile = null;

			newFile = new File(filename + "(" + i + ")" + "." + fileExtension);
			i++;
		}

		return newFile;
	}

	/**
	 * Generate unique filename.
	 *
	 * @param file the file
	 * @return the file
	 */
	public static File generateUniqueFilename(File file) {

		File ret = file;
		if (!ret.exists()) {
			return ret;
		}

		String name = file.getName();
		String base = null;
		String ext = null;
		int lastDot = name.lastIndexOf('.');
		// The extension keeps its dot; "a.tar.gz" splits into "a.tar" and ".gz".
		if (lastDot == -1) {
			base = name;
			ext = "";
		} else {
			base = name.substring(0, lastDot);
			ext = name.substring(lastDot);
		}

		int i = 1;
		while (ret.exists()) {
			ret = new File(file.getParentFile(), base + "(" + i + ")" + ext);
			i++;
		}

		return ret;
	}

	/**
	 * Copy files.
	 *
	 * @param src the src
	 * @param dest the dest
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void copyFiles(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			dest.mkdirs();
			// list returns null for an unreadable folder, and the loop would then throw.
			String list[] = src.list();

			for (String elem : list) {
				String dest1 = dest.getPath() + File.separator + elem;
				String src1 = src.getPath() + File.separator + elem;
				copyFiles(new File(src1), new File(dest1));
			}
		} else {
			filecopy(src, dest);
		}

	}

	/**
	 * Filecopy.
	 *
	 * @param src the src
	 * @param dest the dest
	 * @throws FileNotFoundException the file not found exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void filecopy(File src, File dest)
			throws FileNotFoundException, IOException {

		FileInputStream from = null;
		FileOutputStream to = null;
		try {
			from = new FileInputStream(src);
			// An existing destination is removed before writing; a failed delete is ignored.
			if (dest.exists()) {
				dest.delete();
			}
			to = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int bytes_read;
			while ((bytes_read = from.read(buffer)) != -1) {
				to.write(buffer, 0, bytes_read); // write
			}
		} finally {
			// Each stream is closed separately so one failing close does not leave the other open;
			// close errors are discarded.
			if (from != null) {
				try {
					from.close();
				} catch (IOException e) {
					;
				}
			}
			if (to != null) {
				try {
					to.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * Delete dir tree.
	 *
	 * @param pDir the directory
	 */
	public static void deleteDirTree(File pDir) {
		if (pDir.exists()) {
			File[] files = pDir.listFiles();
			if (files != null) {
				for (File element : files) {
					// Children are emptied first because a folder can only be deleted once empty;
					// delete failures are ignored.
					if (element.isDirectory()) {
						deleteDirTree(element);
					} else {
						element.delete();
					}
				}
			}
			pDir.delete();
		} else {
			log.warning(pDir.getPath() + " cannot be deleted as it does not exist.");
		}
	}

	/**
	 * Gets the extension.
	 *
	 * @param filePath the file path
	 * @return the extension
	 */
	public static String getExtension(String filePath) {
		int dotIndex = filePath.lastIndexOf('.');

		// A dot at index 0, as in ".profile", gives no extension. The result is lower-cased, e.g.
		// "A.TXT" gives ".txt".
		return dotIndex > 0 ? filePath.substring(dotIndex, filePath.length())
				.toLowerCase() : "";
	}

	/**
	 * File path path location without extension.
	 *
	 * @param filePath the file path
	 * @return the string
	 */
	public static String filePathWithoutExtension(String filePath) {
		String extension = getExtension(filePath);

		// Uses only the extension's length, so the original case of the path is kept.
		String filePathWithoutExtension = filePath.substring(0, filePath
				.length()
				- extension.length());

		return filePathWithoutExtension;
	}

	/**
	 * Folder is writeable.
	 *
	 * @param folder the folder
	 * @return true, if successful
	 */
	public static boolean folderIsWriteable(File folder) {
		if (!folder.exists()) {
			return false;
		}

		File tempFile = null;
		try {
			// Writability is tested by actually creating and then deleting a temporary file.
			tempFile = File.createTempFile("CLK", "tmp", folder);
		} catch (IOException ioe) {
			;
		}
		if (tempFile != null) {
			tempFile.delete();
			return true;
		}
		return false;
	}

}
