package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as a GIF file.
 */
public class GIFEncoder {

	private final BufferedImage mImage;

	/**
	 * Takes the pixels of the image.
	 * @throws AWTException when the pixels cannot be read
	 */
	public GIFEncoder(Image image) throws AWTException {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// getWidth and getHeight return -1 while the size is not yet known, so an image that is
		// not yet loaded fails here.
		if (width <= 0 || height <= 0) {
			throw new AWTException("Image has no size");
		}
		int[] pixels = new int[width * height];
		// Offset 0 and scan size width: pixel (x, y) is at pixels[y * width + x].
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			if (!grabber.grabPixels()) {
				throw new AWTException("Grabber returned false: " + grabber.getStatus());
			}
		} catch (InterruptedException e) {
			throw new AWTException("Interrupted while reading the image");
		}
		// TYPE_INT_RGB drops the alpha channel, so transparent pixels are written with their
		// colour.
		mImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		mImage.setRGB(0, 0, width, height, pixels, 0, width);
	}

	/**
	 * Writes the GIF to the stream.
	 */
	public void Write(OutputStream output) throws IOException {
		// ImageIO.write returns false, rather than throwing, when no writer handles the format.
		if (!ImageIO.write(mImage, "gif", output)) {
			throw new IOException("No GIF writer");
		}
	}
}
