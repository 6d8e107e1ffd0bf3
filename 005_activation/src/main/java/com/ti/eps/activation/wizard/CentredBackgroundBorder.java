/*
 * Paints one image centred within the component's bounds while reserving no border space.
 */
package com.ti.eps.activation.wizard;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A border that paints an image centred behind the component.
 */
public class CentredBackgroundBorder implements Border {

	private final Image image;

	public CentredBackgroundBorder(Image image) {
		this.image = image;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (image != null) {
			// Half the spare room goes on each side: a 400 pixel wide area with a 100 pixel image
			// gives ix = x + 150; an image wider than the area gets a negative offset and spills
			// evenly past both edges.
			int ix = x + (width - image.getWidth(null)) / 2;
			int iy = y + (height - image.getHeight(null)) / 2;
			g.drawImage(image, ix, iy, null);
		}
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, 0, 0);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
