/*
 * Loads images from the classpath as Swing icons through one instance that is created when the
 * class loads. If a read fails, it logs the error and then either shows a warning dialog or prints
 * the message, depending on the SILENT admin preference. It then removes the application lock and
 * exits with status -1. getImageURL returns the text form of a resource's URL.
 */
package com.ti.leshyinstaller.images;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ImageGetter {
	
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static ImageGetter instance = new ImageGetter();
	
	private ImageGetter() {}

	public static ImageGetter getInstance() {
		return instance;
	}
	
	
	/**
	 * @param resource String The name of the resource to find, image file
	 * @return image file or null
	 */
	public ImageIcon getImage(String resource) {
		// A null or empty name skips loading, so the method returns null.
		ImageIcon imgIco = null;
		if ( resource  != null && !resource.equals("") )
			try {
				// The name is resolved relative to this class's package unless it starts with "/".
				// A missing resource gives a null stream, which ImageIO.read rejects with the
				// IllegalArgumentException handled below.
				imgIco = new ImageIcon(ImageIO.read(ImageGetter.class.getResourceAsStream(resource)));
			} catch (IOException e) {
				FileAccess.logInFile(FileAccess.now()+e.toString());
				FileAccess.logInFile(FileAccess.now()+e);
				// Expects adminPreferences to hold "SILENT" with at least two elements; a value of
				// "NO" shows the dialog, and anything else prints instead.
				if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO") ) {
					JOptionPane.showMessageDialog(MainFrame.parent,(SystemLanguage.IMAGE_GETTER_SOURCE_ERROR !=null)?SystemLanguage.IMAGE_GETTER_SOURCE_ERROR:"Some files are missing or damaged, the application will close. \nPlease contact your system administrator.", SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
				}else {
					System.out.println(SystemLanguage.IMAGE_GETTER_SOURCE_ERROR);
				}
				// The lock is released before System.exit ends the process.
				FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
				System.exit(-1);
			} catch (IllegalArgumentException e1) {
				FileAccess.logInFile(FileAccess.now()+e1.toString());
				// Also logs what a lookup with an "images/" prefix returns, to help find where the
				// file actually is.
				FileAccess.logInFile(FileAccess.now()+"Resource images/"+resource+" is: "+ImageGetter.class.getResourceAsStream("images/"+resource));
				if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO") ) {
					JOptionPane.showMessageDialog(MainFrame.parent,(SystemLanguage.IMAGE_GETTER_SOURCE_ERROR !=null)?SystemLanguage.IMAGE_GETTER_SOURCE_ERROR:"Some files are missing or damaged, the application will close. \nPlease contact your system administrator.", SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
				}else {
					System.out.println(SystemLanguage.IMAGE_GETTER_SOURCE_ERROR);
				}
				FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
				System.exit(-1);
			}

		return imgIco;
		
	}
	
	public String getImageURL(String resource) {
		// A missing resource makes getResource return null, and toString then throws
		// NullPointerException.
		return ImageGetter.class.getResource(resource).toString();
	}


}
