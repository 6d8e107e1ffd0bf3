/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image kept as PNG bytes so that it can travel.
 */
public class ShinyImageIcon implements IShinyImageIcon {

	private static final long serialVersionUID = 1L;

	private byte[] png;

	public ShinyImageIcon(RenderedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		png = out.toByteArray();
	}

	public Image getImage() {
		if (null == png) {
			return null;
		}
		try {
			return ImageIO.read(new ByteArrayInputStream(png));
		} catch (IOException e) {
			return null;
		}
	}

	public void dispose() {
		png = null;
	}
}
