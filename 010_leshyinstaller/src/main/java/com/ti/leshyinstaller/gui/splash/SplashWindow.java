package com.ti.leshyinstaller.gui.splash;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

/**
 * A borderless window showing an image while the installer starts.
 */
public class SplashWindow extends Window {

	private static final long serialVersionUID = 1L;
	private static SplashWindow instance;
	private Image image;

	private SplashWindow(Frame parent, Image image) {
		super(parent);
		this.image = image;
		// Waits until the image has loaded, so its width and height are known before the window is
		// sized.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller. The image may then not be loaded, and
			// getWidth and getHeight give -1.
			Thread.currentThread().interrupt();
		}
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		setSize(width, height);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: a 400x300 image on a 1920x1080 screen goes to (760, 390).
		setLocation((screen.width - width) / 2, (screen.height - height) / 2);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
	}

	/** Shows the image of the URL as the splash; a null URL shows nothing. */
	public static void splash(URL imageURL) {
		// One splash at a time; calls while one is showing do nothing.
		if (instance == null && imageURL != null) {
			instance = new SplashWindow(new Frame(), Toolkit.getDefaultToolkit().createImage(imageURL));
			instance.setVisible(true);
		}
	}

	/** Calls the main method of the named class. */
	public static void invokeMain(String className, String[] args) {
		try {
			// The cast to Object passes the array as the single argument of main instead of
			// spreading it as varargs.
			Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't start " + className, e);
		}
	}

	/** Closes the splash. */
	public static void disposeSplash() {
		if (instance != null) {
			// Disposing the hidden parent frame also disposes the splash, which it owns.
			instance.getOwner().dispose();
			instance = null;
		}
	}
}
