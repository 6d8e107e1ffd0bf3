package com.ti.leshyinstaller.helpers.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one extension.
 */
public class ExtensionFilter extends FileFilter {

	private String extension;
	private String description;

	/**
	 * @param extension the extension without its dot, e.g. "tno"
	 * @param description the text shown for the filter
	 */
	public ExtensionFilter(String extension, String description) {
		// Kept lower-cased with its dot, so "TNO" matches "a.tno" but not "atno".
		this.extension = "." + extension.toLowerCase();
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		// Folders always pass, so the user can open them.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
