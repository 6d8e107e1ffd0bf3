/*
 * Puts an array of images on the clipboard as HTML whose img tags point at PNG copies of those
 * images. The constructor finds the system temporary directory by creating a throwaway temp file
 * and reading its parent folder. When the HTML flavor is requested, getTransferData first writes
 * every image into that directory and then returns a stream holding the markup. This is the only
 * flavor advertised and accepted; any other request throws UnsupportedFlavorException.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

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

public class ScreenShotArraySeletion implements Transferable, ClipboardOwner 
{
	public ScreenShotArraySeletion(BufferedImage[] image)
	{
		imageArray = image;
		File tempFile = null;
	    try {
	    	// The temp file is created only to learn where the temporary directory is, and it is
	    	// deleted again at the end of the constructor.
	    	tempFile = File.createTempFile("tempemulatorfile", "");
	      } catch (IOException ioe) {}
	    systemTempDir = new File(tempFile.getParent());
	    
	    tempFile.delete();
	}

	protected BufferedImage[] imageArray;
	  private final DataFlavor htmlFlavor =	new DataFlavor("text/html; class=java.io.InputStream","Html text");
	  File systemTempDir = null;

	  public Object getTransferData(DataFlavor dataFlavor) 
		throws UnsupportedFlavorException,IOException
	  {
			if(dataFlavor.equals(htmlFlavor))
			{
				int len = imageArray.length;
				String[] name = new String[len];
				String file_name_list = "";
				for(int i = 0; i < len; i++)
				{
					// Files are named by array position and reuse fixed names. Two images give
					// screenshot0.png and screenshot1.png, which replace any files of the same
					// name left by an earlier call.
					String filename = systemTempDir.getPath() + File.separator + "screenshot"+ i + ".png";
					this.saveImageToFile(imageArray[i], filename);			
					name[i] = "<img src=\""+filename+"\" " +
					"alt=\"Border\" " +
					"align=\"bottom\"" +
					"/>";
					file_name_list += name[i];
				}
				// create an html string that references the image and convert to stream
				String s = "<html>"+file_name_list+"</html>";		    
				// The flavor declares InputStream as its representation class, so the markup is
				// returned as UTF-8 bytes wrapped in a stream.
				return new ByteArrayInputStream(s.getBytes("UTF-8"));
			}
			throw new UnsupportedFlavorException(htmlFlavor);
	 }
	  
	  /**
	   * Writes the image as PNG. An IOException is printed and is not passed on to the caller.
	   */
	  public boolean saveImageToFile (BufferedImage img, String fname)
	  {
          BufferedImage image = img;
     try {
         File jfile = new File( fname);
         ImageIO.write(image, "png", jfile);
     } catch (IOException ex) {
         ex.printStackTrace();
     }
     return true;
	  }
	  public DataFlavor[] getTransferDataFlavors() 
	  {
	    return new DataFlavor[] { htmlFlavor };
	  }
	  public boolean isDataFlavorSupported(DataFlavor dataFlavor) 
	  {
	    return htmlFlavor.equals(dataFlavor);
	  }
	  public void lostOwnership(Clipboard clipboard, Transferable contents) 
	  {
	  }	

}
