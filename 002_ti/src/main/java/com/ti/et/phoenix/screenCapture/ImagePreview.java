/*
 * File chooser accessory that listens for selection changes on its chooser and paints a centered
 * thumbnail of the selected image, scaled down to fit 100 by 100 with its aspect ratio kept.
 */
package com.ti.et.phoenix.screenCapture;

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
 * File chooser accessory that shows a small preview of the image file selected in the chooser.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private static final int SIZE = 100;

	private ImageIcon thumbnail;

	public ImagePreview(JFileChooser chooser) {
		// Ten pixels over the thumbnail size leave a margin around the largest preview.
		setPreferredSize(new Dimension(SIZE + 10, SIZE + 10));
		chooser.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			File file = (File) e.getNewValue();
			// Cleared first, so a folder, a non-image or an empty selection shows nothing.
			thumbnail = null;
			if (file != null && file.isFile()) {
				ImageIcon icon = new ImageIcon(file.getPath());
				// A width above 0 means the file loaded as an image; otherwise no thumbnail is
				// set.
				if (icon.getIconWidth() > 0) {
					int w = icon.getIconWidth();
					int h = icon.getIconHeight();
					if (w > SIZE || h > SIZE) {
						// The smaller ratio fits both sides: 400 by 200 gives min(0.25, 0.5) =
						// 0.25, so 100 by 50. An image within 100 on both sides is left unscaled.
						double rate = Math.min((double) SIZE / w, (double) SIZE / h);
						icon = new ImageIcon(icon.getImage().getScaledInstance((int) (w * rate), (int) (h * rate),
								Image.SCALE_SMOOTH));
					}
					thumbnail = icon;
				}
			}
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (thumbnail != null) {
			// Centers the thumbnail in whatever size the chooser gives the accessory.
			int x = (getWidth() - thumbnail.getIconWidth()) / 2;
			int y = (getHeight() - thumbnail.getIconHeight()) / 2;
			thumbnail.paintIcon(this, g, x, y);
		}
	}
}
