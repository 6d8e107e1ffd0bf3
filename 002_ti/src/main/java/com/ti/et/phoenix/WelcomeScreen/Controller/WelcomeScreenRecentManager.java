package com.ti.et.phoenix.WelcomeScreen.Controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Thumbnails of the recent documents shown by the welcome screen. Thumbnail N (1 to
 * DocumentRecentManager.MAX_FILE_NUMBER) belongs to entry N of the recent documents list and is
 * kept as recentN.png in the recentDocuments folder of the application support folder.
 */
public class WelcomeScreenRecentManager {

	private static final Logger LOG = Logger.getLogger("WelcomeScreenRecentManager");

	private static final String FOLDER = "recentDocuments";

	public static File getImageFile(int position) {
		// For example, position 3 gives recent3.png in the recentDocuments folder of the
		// application support folder.
		return new File(PlatformManagement.getApplicationSupportFolder() + File.separator + FOLDER, "recent" + position + ".png");
	}

	/**
	 * Moves every thumbnail one place down, to free place 1 for the document just added to the
	 * front of the list; the last one is dropped.
	 */
	public static void renameImages() {
		// Walks from the last place down so each rename target has already been moved away. With
		// MAX_FILE_NUMBER 5, recent5 is deleted, then 4 becomes 5, 3 becomes 4, and so on until 1
		// becomes 2.
		for (int i = DocumentRecentManager.MAX_FILE_NUMBER; i >= 1; i--) {
			File f = getImageFile(i);
			if (!f.exists()) {
				continue;
			}
			if (i == DocumentRecentManager.MAX_FILE_NUMBER) {
				f.delete();
			} else {
				File next = getImageFile(i + 1);
				// File.renameTo does not replace an existing file on every platform, so the target
				// is deleted first.
				next.delete();
				f.renameTo(next);
			}
		}
	}

	/**
	 * Drops the thumbnail of the entry removed at the given place (counted from 1) and moves the
	 * later ones up.
	 */
	public static void sortImages(int position) {
		getImageFile(position).delete();
		// Walks upward so each target i - 1 has just been freed. For position 2, recent2 is
		// deleted, then 3 becomes 2 and 4 becomes 3.
		for (int i = position + 1; i <= DocumentRecentManager.MAX_FILE_NUMBER; i++) {
			File f = getImageFile(i);
			if (f.exists()) {
				f.renameTo(getImageFile(i - 1));
			}
		}
	}

	/**
	 * Saves the thumbnail of the current page of the current document as thumbnail 1.
	 */
	public static void saveImage() {
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		DocController wnd = app == null ? null : app.focusManager().getCurrentDocController();
		// With no document application, no current document or another viewer type, nothing is
		// saved.
		if (wnd == null || !(wnd.getCardViewer() instanceof CardViewer)) {
			return;
		}
		Image image = ((CardViewer) wnd.getCardViewer()).getCardImage();
		File file = getImageFile(1);
		// Creates the folder on the first save.
		file.getParentFile().mkdirs();
		try {
			ImageIO.write(toBufferedImage(image), "png", file);
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Could not save " + file, e);
		}
	}

	/**
	 * Draws the image into a new buffered image of its size.
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// waits until the image is loaded
		image = new ImageIcon(image).getImage();
		BufferedImage buffered = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return buffered;
	}
}
