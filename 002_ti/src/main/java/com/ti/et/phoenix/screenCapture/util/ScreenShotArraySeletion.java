package com.ti.et.phoenix.screenCapture.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This class is used to copy an array of images as HTML to the system
 * clipboard. The images are saved as PNG files in the system temp directory
 * and referenced from the HTML. This class can then be used in clipboard
 * operations as implemented by the Java class java.awt.datatransfer.Clipboard.
 **/
public class ScreenShotArraySeletion implements Transferable, ClipboardOwner
{
	private final DataFlavor htmlFlavor;
	protected BufferedImage[] imageArray;
	File systemTempDir = null;
	public ScreenShotArraySeletion(BufferedImage image[])
	{
		// This is the only flavor offered; every other flavor is rejected in getTransferData.
		htmlFlavor = new DataFlavor("text/html; class=java.io.InputStream", "Html text");
		imageArray = image;

		// get the system tempdir
		File tempFile = null;

		try
		{
			// A temp file is created only to learn the temp directory from its parent, then
			// deleted.
			tempFile = File.createTempFile("tempemulatorfile", "");
		}
		catch (IOException ioe)
		{

		}

		// If createTempFile failed, tempFile stays null and this line throws a
		// NullPointerException.
		systemTempDir = new File(tempFile.getParent());

		// delete the file
		tempFile.delete();
	}

	@Override
	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException
	{
		if (dataFlavor.equals(htmlFlavor))
		{
			int len = imageArray.length;
			String name[] = new String[len];// for image location
			char buf[] = new char[len];
			String file_name_list = "";
			String tempStr = "";

			for (int i = 0; i < len; i++)
			{
				// Paths are joined with the platform file separator; files are named
				// screenshot0.png, screenshot1.png, ... and are overwritten by each later copy.
				String filename = systemTempDir.getPath() + File.separator + "screenshot" + i + ".png";
				// The return value is always true; a failed write is only printed, and the HTML
				// still points to that file.
				saveImageToFile(imageArray[i], filename);
				name[i] = "<img src=\"" + filename + "\" alt=\"Border\" align=\"bottom\"/>";
				file_name_list = file_name_list + name[i];
			}

			String s = "<html>" + file_name_list + "</html>";
			// The HTML is returned as a UTF-8 InputStream, matching the
			// "class=java.io.InputStream" in the flavor.
			return new ByteArrayInputStream(s.getBytes("UTF-8"));
		}
		else
		{
			throw new UnsupportedFlavorException(htmlFlavor);
		}
	}

	public boolean saveImageToFile(BufferedImage img, String fname)
	{
		BufferedImage image = img;
		try
		{
			File jfile = new File(fname);
			ImageIO.write(image, "png", jfile);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return true;

	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { htmlFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor dataFlavor)
	{
		return htmlFlavor.equals(dataFlavor);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

}
