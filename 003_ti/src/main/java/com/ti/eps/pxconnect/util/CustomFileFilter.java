package com.ti.eps.pxconnect.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter by extensions (given with or without the dot, any case); folders always
 * pass so the user can browse into them.
 */
public class CustomFileFilter extends FileFilter {

	private final String description;
	private final String[] extensions;

	public CustomFileFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File f) {
		// Folders pass whatever their names.
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// A name without a dot has no extension. "a." yields an empty extension.
		if (dot < 0) {
			return false;
		}
		String extension = name.substring(dot + 1);
		for (String supported : extensions) {
			// The dot is stripped so that ".txt" and "txt" both match "TXT".
			String ext = supported.startsWith(".") ? supported.substring(1) : supported;
			if (ext.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
