/*
 * Implements the resource contract purely by delegation: messages, mnemonics and formatting go to
 * one bundle helper, and keyed icon lookups go to a GuiUtils instance that shares that helper to
 * turn keys into file names. Image, cursor, placement and null-icon calls use GuiUtils' static
 * methods.
 */
package com.ti.et.resourceManagement.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class ResourceManagement implements IResourceManagement {

	private ResourceBundleUtils rscUtils;
	private GuiUtils guiUtils;
	
	public ResourceManagement(final String bundlePath,final String iconsAndImagesPath)
	{
		// Must run first because GuiUtils is given this helper; a null bundle path throws
		// IllegalArgumentException.
		rscUtils = new ResourceBundleUtils(bundlePath);
		guiUtils = new GuiUtils(rscUtils,iconsAndImagesPath);
		
	}
	
	public String getFormattedString(final String key, final Object[] args) {
	
		// Single quotes are doubled before MessageFormat runs, so apostrophes in messages print
		// literally.
		return rscUtils.formatMessage(key, args);
	}

	public String lookupMessage(String key) {

		return rscUtils.lookupMessage(key);
	}

	public int lookupMnemonic(String key) {

		return rscUtils.lookupMnemonic(key);
	}

	public ImageIcon getImageIcon(String key) {

		return guiUtils.getImageIcon(key);
	}

	public void adjustLocation(JDialog childDialog, JFrame parentFrame) {
		GuiUtils.adjustLocation(childDialog, parentFrame);
	}

	public Cursor createCursor(Image cursorImage, Point hotSpot, String name) {
		return GuiUtils.createCursor(cursorImage, hotSpot, name);
	}

	public ImageIcon createImageIcon(String name) {
		return guiUtils.createImageIcon(name);
	}

	public ImageIcon createNullIcon() {
		return GuiUtils.createNullIcon();
	}

	public String getMnemonic(int idx) {
		return GuiUtils.getMnemonic(idx);
	}

	public Image loadImage(URL url) {
		return GuiUtils.loadImage(url);
	}

}
