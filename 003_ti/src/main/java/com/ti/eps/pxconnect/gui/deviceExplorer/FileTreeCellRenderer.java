/*
 * Renders tree nodes that hold a handheld file with the file's display name and icon.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a folder of the tree as its icon and display name.
 */
class FileTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Nodes without a file, and values that are not FileNodes, keep the text and the open,
		// closed or leaf icon chosen by the super call.
		if (value instanceof FileNode && ((FileNode) value).getFile() != null) {
			IPXFile file = ((FileNode) value).getFile();
			setText(file.getDisplayName());
			try {
				setIcon(file.getIcon());
			} catch (DeviceException e) {
				// keeps the default folder icon
			}
		}
		return this;
	}
}
