/*
 * Listens to the file chooser it is given. Whenever the selected file or the folder changes, it
 * reloads a thumbnail no larger than SIZE pixels on a side and repaints. A folder change clears
 * the file, so the picture of the previous file does not stay shown.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * A file chooser accessory that shows a small picture of the image file selected.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private static final int SIZE = 100;

	private ImageIcon mThumbnail = null;
	private File mFile = null;

	public ImagePreview(JFileChooser chooser) {
		setPreferredSize(new Dimension(SIZE + 10, SIZE + 10));
		chooser.addPropertyChangeListener(this);
	}

	private void loadImage() {
		mThumbnail = null;
		if (mFile == null || !mFile.isFile()) {
			return;
		}
		ImageIcon icon = new ImageIcon(mFile.getPath());
		// Only images larger than SIZE are scaled, and -1 keeps the aspect ratio. Example: a
		// 400x200 image is wide, so it becomes 100 wide by 50 high.
		if (icon.getIconWidth() > SIZE || icon.getIconHeight() > SIZE) {
			boolean wide = icon.getIconWidth() >= icon.getIconHeight();
			icon = new ImageIcon(icon.getImage().getScaledInstance(wide ? SIZE : -1, wide ? -1 : SIZE, Image.SCALE_DEFAULT));
		}
		// A file that is not a loadable image gives a width of 0 or less, so no thumbnail is
		// shown.
		mThumbnail = icon.getIconWidth() > 0 ? icon : null;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			mFile = null;
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			mFile = (File) e.getNewValue();
		} else {
			return;
		}
		loadImage();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (mThumbnail != null) {
			// The thumbnail is centered but kept at least 5 pixels from the edge, matching the 10
			// pixels of padding in the preferred size.
			int x = Math.max(5, getWidth() / 2 - mThumbnail.getIconWidth() / 2);
			int y = Math.max(5, getHeight() / 2 - mThumbnail.getIconHeight() / 2);
			mThumbnail.paintIcon(this, g, x, y);
		}
	}
}
