/*
 * Wraps a list of local files as a Transferable that offers only the standard file list flavor,
 * the one Swing and the platform's drag and drop use for files.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of this computer on the clipboard or in a drag, in the platform's file list flavor.
 */
public class JavaFileList extends ArrayList<File> implements Transferable {

	private static final long serialVersionUID = 1L;

	public JavaFileList(List<File> files) {
		super(files);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.javaFileListFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// That flavor asks for a java.util.List of File, and this list is one.
		return this;
	}
}
