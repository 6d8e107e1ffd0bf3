package com.ti.leshyinstaller.helpers.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Browse only for directories.
 *
 */
public class DirectoryFileFilter extends FileFilter implements java.io.FileFilter {

	private static final String DESCRIPTION = "Directories only";

	@Override
	public boolean accept(File f) {
		// Only readable directories pass, so writable folders below read-only parents stay
		// reachable in the tree. The class serves both File.listFiles and JFileChooser.
		return f.isDirectory() && f.canRead();
	}

	@Override
	public String getDescription() {
		return DESCRIPTION;
	}

}
