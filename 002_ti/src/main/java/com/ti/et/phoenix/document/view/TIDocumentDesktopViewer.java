/*
 * Abstract Swing panel base for desktop viewers that adds accessors for a temporary image,
 * per-card images with optional border, and an image buffer with its card and problem numbers.
 */
package com.ti.et.phoenix.document.view;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;

import javax.swing.JPanel;

public abstract class TIDocumentDesktopViewer extends JPanel implements
        IDocumentDesktopViewer {

	private static final long serialVersionUID = 1L;

	public abstract BufferedImage getTempImage();

	public abstract BufferedImage getCardImage(int page, Dimension d,
			boolean drawBorder);

	public abstract int getImageBufferCardNumber();

	public abstract int getImageBufferProblemNumber();

	public abstract VolatileImage getImageBuffer();

}
