/*
 * Offers one image to a clipboard or a drag, in the image flavor only. A request for any other
 * flavor is refused with UnsupportedFlavorException.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A screen image on the clipboard or in a drag.
 */
public class ImageSelection implements Transferable, ClipboardOwner {

	private final Image mImage;

	public ImageSelection(Image image) {
		mImage = image;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return mImage;
	}

	/**
	 * Nothing is held beyond the image, so losing ownership needs no action.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
