package com.ti.et.lb.exports;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Strings, images and the remembered add-file folder the lesson bundle windows use, supplied by
 * the application that hosts them.
 */
public interface ILBResourceManagement {

	/**
	 * The string for the key, with the arguments filled in.
	 */
	public String getFormattedString(String key, Object[] args);

	public String lookupMessage(String key);

	public ImageIcon createImageIcon(String imageFullName);

	/**
	 * The folder the add-file dialog opens in. setAddFileStartingPath stores the next one.
	 */
	public File getAddFileDialogStartingPath();

	public void setAddFileStartingPath(File addFileDialogStartingPath);
}
