/*
 * Renders list cells of handheld files with their display name and icon.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a file of the list view as its icon and display name.
 */
class FileItemRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The default call sets the colors and the toString text, which stays for values that are
		// not IPXFiles.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof IPXFile) {
			IPXFile file = (IPXFile) value;
			setText(file.getDisplayName());
			try {
				setIcon(file.getIcon());
			} catch (DeviceException e) {
				// Clears the icon, because the one component is reused for every cell and would
				// still show the last file's icon.
				setIcon(null);
			}
		}
		return this;
	}
}
