package com.ti.eps.pxconnect.app;

import java.awt.Image;

/**
 * Represents a handheld screen capture image.
 * 
 */
public interface IPXScreen extends IPXFile {
	/**
	 * Gets the screen capture image for this handheld.
	 * 
	 * @return the bitmap of the screen.
	 */
	Image getImage();
}
