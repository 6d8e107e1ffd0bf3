/*
 * Loads navigator.properties from the data folder once, when built, and keeps the settings in
 * memory. getProperty and setProperty work only on that in-memory copy, which reaches disk only
 * when saveAppProperties is called. A missing file leaves the settings empty. A read error is
 * logged, not thrown, so lookups then fall back to their defaults.
 */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The classroom host's settings, kept in a properties file in its data folder.
 */
public class PropertyManager {

	private final File file;
	private final File documentsDirectory;
	private final Properties properties = new Properties();

	PropertyManager(File dataDirectory, File documentsDirectory) {
		this.file = new File(dataDirectory, "navigator.properties");
		this.documentsDirectory = documentsDirectory;
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				java.util.logging.Logger.getLogger(PropertyManager.class.getName()).warning("cannot read " + file + ": " + e);
			}
		}
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/** The folder of the files that the students of a class send unasked. */
	public File getUnsolicitedFileLocation(ClassPeriod cp) {
		// The base folder is "unsolicited.folder", or the documents folder when unset. The class
		// name is a subfolder of it, created when absent, as in documents/Period 1.
		File dir = new File(getProperty("unsolicited.folder", documentsDirectory.getPath()), cp.getNameString());
		dir.mkdirs();
		return dir;
	}

	public void saveAppProperties() throws IOException {
		// Creates the data folder first, since FileOutputStream cannot create a file in a folder
		// that does not exist.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, "classroom settings");
		} finally {
			out.close();
		}
	}
}
