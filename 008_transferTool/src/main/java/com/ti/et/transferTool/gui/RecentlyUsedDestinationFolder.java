package com.ti.et.transferTool.gui;

import javax.swing.ListCellRenderer;

/**
 * An entry of the destination folder combo box: a folder path on the devices, as typed or
 * chosen before. The combo box renderer shows it through its description.
 */
public class RecentlyUsedDestinationFolder {

	private final String path;

	public RecentlyUsedDestinationFolder(String path) {
		this.path = path;
	}

	/**
	 * @return a renderer that shows these folders in a combo box in readable form
	 */
	public static ListCellRenderer createRenderer() {
		return new ComboBoxRenderer();
	}

	/**
	 * @return the folder path on the devices
	 */
	public String getDescription() {
		return path;
	}

	@Override
	public String toString() {
		// The combo shows the display form; getDescription keeps the raw path.
		return ComboBoxRenderer.toDisplayValue(path);
	}

	@Override
	public boolean equals(Object obj) {
		// Equal by path. String.valueOf lets two null paths compare and hash alike without an
		// exception.
		return (obj instanceof RecentlyUsedDestinationFolder)
				&& String.valueOf(path).equals(String.valueOf(((RecentlyUsedDestinationFolder) obj).path));
	}

	@Override
	public int hashCode() {
		return String.valueOf(path).hashCode();
	}
}
