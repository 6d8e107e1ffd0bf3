package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handheld files on the clipboard or in a drag; the transfer data is this list of IPXFiles. The
 * list only travels inside the program, so its flavour is a JVM-local object reference and the
 * files are not serialized.
 */
public class DeviceFileList extends ArrayList<IPXFile> implements Transferable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class part of the type makes the transfer data castable to DeviceFileList.
	 */
	public static final DataFlavor deviceFileListFlavor = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DeviceFileList.class.getName(), "DeviceFileList");

	public DeviceFileList(List<IPXFile> files) {
		// Copies the given entries; later changes to that list do not reach this one.
		super(files);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { deviceFileListFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return deviceFileListFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns itself, not a copy, so a receiver that changes the list changes the transferred
		// data.
		return this;
	}
}
