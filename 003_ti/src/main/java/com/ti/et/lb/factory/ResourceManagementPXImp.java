/*
 * Answers lesson bundle string, message and icon lookups through pxconnect's ResourceManagement
 * and UIUtilities, and remembers the starting folder of the add-file dialog.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.exports.ILBResourceManagement;

import java.io.File;

import javax.swing.ImageIcon;

class ResourceManagementPXImp implements ILBResourceManagement{

	/**
	 * Starts at the application's documents folder and changes only through
	 * setAddFileStartingPath. The value is held per instance.
	 */
	private File sAddFileDialogStartingPath = new File(PlatformManagement.getApplicationDocumentsFolder());

	@Override
	public String getFormattedString(String key, Object[] args) {
		return ResourceManagement.getFormattedString( key, args);
	}

	@Override
	public String lookupMessage(String key) {
		return ResourceManagement.getString(key);
	}
	@Override
	public ImageIcon createImageIcon(String imageFullName) {
		return UIUtilities.createImageIcon(imageFullName);
	}

	@Override
	public File getAddFileDialogStartingPath() {
		return sAddFileDialogStartingPath;
	}

	@Override
	public void setAddFileStartingPath(File addFileDialogStartingPath) {
		sAddFileDialogStartingPath = addFileDialogStartingPath;
	}

}
