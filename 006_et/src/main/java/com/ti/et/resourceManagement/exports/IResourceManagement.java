/*
 * Declares one access point for localized messages and formatted strings, keyboard mnemonics,
 * icons, images, custom cursors and dialog placement, so callers need only this contract.
 */
package com.ti.et.resourceManagement.exports;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public interface IResourceManagement {
	/**
	 * Marker string that ResourceBundleUtils.lookupMessage returns when a message key is missing.
	 */
	public static final String DEFAULT_MSG = "###";

	String lookupMessage(String key);
	String getFormattedString(String key, Object[] args);
	int lookupMnemonic(String key);
	ImageIcon getImageIcon(String key);
	ImageIcon createImageIcon(String name);
	ImageIcon createNullIcon();
	Image loadImage(URL url);
    Cursor createCursor(Image cursorImage, Point hotSpot, String name);
	String getMnemonic(int idx);
	void adjustLocation(JDialog childDialog, JFrame rootFrame);
}
