package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files with one of the given extensions
 * (written without the dot, compared ignoring case).
 */
public class CustomFileFilter extends FileFilter {

	private final String description;
	private final List<String> extensions;

	public CustomFileFilter(String description, String extension) {
		this(description, new String[] { extension });
	}

	public CustomFileFilter(String description, String[] extensions) {
		this.description = description;
		// The array is copied into a list of its own, so later changes to the caller's array do
		// not change the filter.
		this.extensions = new ArrayList<String>(Arrays.asList(extensions));
	}

	@Override
	public boolean accept(File f) {
		// Folders always pass, so the chooser can still browse into them whatever the extensions.
		if (f.isDirectory()) {
			return true;
		}
		String ext = getExtension(f);
		if (ext == null) {
			return false;
		}
		for (String extension : extensions) {
			if (extension.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * This is the filter's own list, so adding to it changes what accept lets through.
	 */
	public List<String> getExtensions() {
		return extensions;
	}

	/**
	 * The text after the last dot of the file name, in lower case; null when the name has no dot
	 * or ends with it.
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// i > 0 gives a name that starts with its only dot, such as ".profile", no extension;
		// "a.TXT" gives "txt" and "a." gives null.
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i + 1).toLowerCase();
		}
		return null;
	}

	/**
	 * The file name without its extension.
	 */
	public static String getName(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// "archive.tar.gz" gives "archive.tar" and "a." gives "a"; a name such as ".profile" is
		// returned whole.
		if (i > 0) {
			return name.substring(0, i);
		}
		return name;
	}
}
