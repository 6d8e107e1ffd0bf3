/*
 * Clipboard and drag transferable for a group of images, offered either as an HTML stream of img
 * tags or as a list of files. The constructor finds the system temp directory once, by creating a
 * throwaway temp file and reading its parent. Every getTransferData call writes each image as PNG
 * to screenshot<i>.png in that directory. A later request therefore overwrites earlier files, and
 * both flavors point at the same paths.
 */
package com.ti.et.phoenix.screenCapture;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Transferable that offers an array of images as HTML or as a list of
 * temporary PNG files
 *
 */
public class ScreenShotArraySeletion implements Transferable, ClipboardOwner {
	protected BufferedImage[] imageArray;
	private final DataFlavor htmlFlavor = new DataFlavor("text/html; class=java.io.InputStream",
			"Html text");
	DataFlavor[] suportedFlavors = { htmlFlavor, 
	    DataFlavor.javaFileListFlavor
	};
	File systemTempDir = null;

	public ScreenShotArraySeletion(BufferedImage[] image) {
	    imageArray = image;
	    File tempFile = null;
            try {
                tempFile = File.createTempFile("tempemulatorfile", "");
            }
            catch (IOException ioe) {
                //ignore it
            }
	    systemTempDir = new File(tempFile.getParent());
	    // The file only served to locate the temp directory, so it is removed at once.
	    tempFile.delete();
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		
		// Images are rewritten on every request. An empty array yields "<html></html>" or an empty
		// list.
		int len = imageArray.length;
		String filename;
		String name[] = new String[len];
		if (flavor.equals(htmlFlavor)) {
			String file_name_list = null;
			String s = null;
			file_name_list = "";
			for (int i = 0; i < len; i++) {
				filename = systemTempDir.getPath() + File.separator + "screenshot"
						+ i + ".png";
				saveImageToFile(imageArray[i], filename);
				// With two images the result is "<html><img src=\".../screenshot0.png\" .../><img
				// src=\".../screenshot1.png\" .../></html>".
				name[i] = "<img src=\"" + filename
						+ "\" alt=\"Border\" align=\"bottom\"/>";
				file_name_list += name[i];
			}
			s = "<html>" + file_name_list + "</html>";
			// Returned as an InputStream of UTF-8 bytes, matching the class=java.io.InputStream
			// named in the HTML flavor.
			return new ByteArrayInputStream(s.getBytes("UTF-8"));
		} else if (flavor.equals(DataFlavor.javaFileListFlavor)) {
			List<File> l = new LinkedList<File>();
			for (int i = 0; i < len; i++) {
				filename = systemTempDir.getPath() + File.separator + "screenshot" + i
				+ ".png";
				saveImageToFile(imageArray[i], filename);
				l.add(new File(filename));
			}
			return l;
		}
		// Any flavor outside suportedFlavors is rejected here.
		throw new UnsupportedFlavorException(flavor);
	}

	public boolean saveImageToFile(BufferedImage img, String fname) {

		BufferedImage image = img;

		try {
			File jfile = new File(fname);
			// Writes the image in PNG format. A write failure is only printed and is not passed on
			// to the caller.
			ImageIO.write(image, Utils.png, jfile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return true;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	public DataFlavor[] getTransferDataFlavors() {
		return suportedFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Linear search using DataFlavor.equals, which compares MIME type and representation
		// class.
		for (DataFlavor df : suportedFlavors) {
			if (df.equals(flavor)) {
				return true;
			}
		}
		return false;
	}
}
