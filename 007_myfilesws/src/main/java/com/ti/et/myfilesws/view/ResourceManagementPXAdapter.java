package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Adapts the PX ResourceManagement to IResourceManagement. Only the message
 * lookups and createImageIcon are implemented; members named "adjust*",
 * "create*Cursor" and the other image and mnemonic functions are NOT
 * implemented.
 */
class ResourceManagementPXAdapter implements IResourceManagement {

	/**
	 * Message and image lookups go to the PX resources; the other members give back null or 0, so
	 * callers must not depend on them.
	 */
	public String getFormattedString(String key, Object[] args) {
		return ResourceManagement.getFormattedString(key, args);
	}

	public String lookupMessage(String key) {
		return ResourceManagement.getString(key);
	}

	public void adjustLocation(JDialog dialog, JFrame frame) {
		// NOT Implemented
	}

	public Cursor createCursor(Image cursorImage, Point hotSpot, String name) {
		// NOT Implemented
		return null;
	}

	public ImageIcon createImageIcon(String iconType) {
		return UIUtilities.createImageIcon(iconType);
	}

	public ImageIcon createNullIcon() {
		// NOT Implemented
		return null;
	}

	public ImageIcon getImageIcon(String name) {
		// NOT Implemented
		return null;
	}

	public String getMnemonic(int code) {
		// NOT Implemented
		return null;
	}

	public Image loadImage(URL url) {
		// NOT Implemented
		return null;
	}

	public int lookupMnemonic(String key) {
		// NOT Implemented
		return 0;
	}

}
