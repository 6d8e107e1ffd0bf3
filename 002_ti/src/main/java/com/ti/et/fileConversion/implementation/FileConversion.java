/*
 * Wraps the native file converter as a lazily created singleton. The constructor initializes the
 * converter once from the lib/fileconverter folder and records whether that worked. Every support
 * check and conversion first consults that flag, and reduces names to a lower-cased extension
 * through getExtension. convertFile(File) makes a fresh temporary folder and a .tns name, then
 * delegates to convertFile(File, File). That method checks support, calls the converter and
 * confirms the output exists.
 */
package com.ti.et.fileConversion.implementation;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.fileConversion.exports.IFileConversion;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * File conversion over the native file converter: conversions go from other formats into
 * documents (.tns).
 */
public class FileConversion implements IFileConversion {

	private static final Logger LOG = Logger.getLogger(FileConversion.class.getName());

	private static final String DOCUMENT_EXTENSION = ".tns";

	/** converter query flag: from the native format into the document format */
	private static final int TO_DOCUMENT = 0;

	/**
	 * Created by getInstance, which is synchronized so that concurrent first calls do not
	 * initialize the native converter twice.
	 */
	private static FileConversion instance = null;

	private boolean isNativeLoaded = false;

	public static synchronized FileConversion getInstance() {
		if (null == instance) {
			instance = new FileConversion();
		}
		return instance;
	}

	private FileConversion() {
		// Resolved against the process's working directory, not against the location of the
		// classes.
		String convertersPath = new File("lib" + File.separator + "fileconverter").getAbsolutePath();
		try {
			int result = FileConverter.CATInitialize(convertersPath);
			isNativeLoaded = (result == 0);
			LOG.log(Level.INFO, "Initializing file conversion for path [" + convertersPath + "] returned " + result);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Exception while initializing file conversion: " + e.getMessage());
		} catch (Error e) {
			LOG.log(Level.SEVERE, "Error while initializing file conversion: " + e.getMessage());
		}
	}

	public boolean isFileConversionAPIAvailable() {
		return isNativeLoaded;
	}

	public boolean isConversionSupported(String fileName) {
		if (!isNativeLoaded || null == fileName) {
			return false;
		}
		String extension = getExtension(fileName);
		// Names without an extension and files already in the document format are refused before
		// the converter is asked; e.g. "lesson.EDC" gives ".edc" and is queried, while
		// "lesson.tns" is not.
		if (extension.length() == 0 || extension.equals(DOCUMENT_EXTENSION)) {
			return false;
		}
		return FileConverter.CATQueryOne(extension, TO_DOCUMENT) == 0;
	}

	public boolean isConversionSupported(File file) {
		return null != file && file.isFile() && isConversionSupported(file.getName());
	}

	public void convertFile(File source, File dest) throws FileConversionException {
		// Support is checked again here, so a direct call with an unsupported or extensionless
		// source fails with a message before reaching the native call.
		if (!isConversionSupported(source.getName())) {
			throw new FileConversionException("No converter for " + source.getName());
		}
		int result = FileConverter.CCConvertFile(source.getAbsolutePath(), dest.getAbsolutePath(),
				getExtension(source.getName()), getExtension(dest.getName()));
		LOG.log(Level.FINE, "Converting " + source + " to " + dest + " returned " + result);
		// A zero result alone is not enough: the destination file must also exist afterwards.
		if (result != 0 || !dest.exists()) {
			throw new FileConversionException("Conversion of " + source.getName() + " failed (" + result + ")");
		}
	}

	public File convertFile(File source) throws FileConversionException {
		File folder;
		try {
			folder = File.createTempFile("conversion", "");
		} catch (IOException e) {
			throw new FileConversionException(e.getMessage());
		}
		// createTempFile only reserves a unique name, which is then deleted and recreated as a
		// directory; e.g. source "graph.png" ends up as graph.tns inside that new folder.
		folder.delete();
		folder.mkdirs();
		folder.deleteOnExit();
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		File dest = new File(folder, (dot > 0 ? name.substring(0, dot) : name) + DOCUMENT_EXTENSION);
		convertFile(source, dest);
		// Registered after the folder, and deleteOnExit works in reverse order of registration, so
		// at exit the file goes first and the folder is then empty when its turn comes.
		dest.deleteOnExit();
		return dest;
	}

	/**
	 * @return the lower-cased extension with its dot, e.g. ".edc", or "" when there is none
	 */
	private static String getExtension(String fileName) {
		String name = new File(fileName).getName();
		int dot = name.lastIndexOf('.');
		// Requiring dot > 0 makes a name with only a leading dot, such as ".profile", count as
		// having no extension.
		return dot > 0 ? name.substring(dot).toLowerCase() : "";
	}
}
