package com.ti.et.phoenix.utils;

import com.apple.eio.FileManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Utility class that deals with GUI-related items such as importing icons and
 * such.
 */
public final class GuiUtils {
	private static final Logger LOG = Logger.getLogger("GuiUtils");
	private static Font headingFont = null;
	public static final float MIN_FONT_SIZE = 12.0F;
	public static final int MIN_TABLE_ROW_HEIGHT = 18;

	public static final Color DONE_COLOR = new Color(00, 204, 00);
	public static final Color WARNING_COLOR = new Color(255, 204, 00);
	public static final Color ERROR_COLOR = new Color(255, 00, 00);

	private static Toolkit tk = Toolkit.getDefaultToolkit();
	/**
	 * Cache keyed by resolved resource URL, so the same name always maps to one entry; it is never
	 * evicted and is not synchronized, so callers are expected to stay on one thread such as the
	 * event dispatch thread.
	 */
	private static HashMap<URL, ImageIcon> imageIconHashMap = new HashMap<URL, ImageIcon>();

	/**
	 * Saves the default font values from the UIManager if the font scaler is
	 * called. These can be restored by calling resetAllFonts().
	 */
	private static ArrayList<Object> fontDefaults;

	/**
	 * Retrieves an ImageIcon appropriate to the specified icon key.
	 * 
	 * @param key
	 *            the key associated with the icon
	 * @see MessageUtils
	 * @return the ImageIcon
	 */
	public static final ImageIcon getImageIcon(final String key) {
		ImageIcon image = null;
		String iconName = MessageUtils.lookupMessage(key);
		image = createImageIcon(iconName);
		return image;
	}

	/**
	 * Create an image icon from the specified filename. Image will be
	 * automatically cached, if not previously cached.
	 * 
	 * @return the image icon, or the null icon if the resource is missing
	 * @param name
	 *            name of image file, relative to the '/appicons' resource
	 *            directory
	 */
	public static final ImageIcon createImageIcon(final String name)

	{
		return createImageIcon(name, true);
	}

	/**
	 * Create an image icon from the specified filename. Caller has option to
	 * disable caching.
	 * 
	 * @return the image icon, or the null icon if the resource is missing
	 * @param name
	 *            name of image file, relative to the '/appicons' resource
	 *            directory
	 * @param cache
	 *            whether or not to permit caching of the image file.
	 */
	public static final ImageIcon createImageIcon(final String name,
			final boolean cache)

	{
		URL resUrl = GuiUtils.class.getResource("/appicons/" + name);
		if (resUrl != null) {

			ImageIcon icon;
			if (cache) {
				icon = imageIconHashMap.get(resUrl);
				if (icon != null) {
					if (LOG.isLoggable(Level.FINEST)) {
						LOG.finest("Returning icon from cache..." + resUrl);
					}
					return icon;

				}
			}
			icon = new ImageIcon(loadImage(resUrl), name);

			if (cache) {
				imageIconHashMap.put(resUrl, icon);
			}
			return icon;

		} else {
			LOG.finest("unable to find icon resource: " + name);

		}
		// Missing resources yield the shared placeholder rather than null, so callers never need a
		// null check.
		return createNullIcon();
	}

	/**
	 * Creates a scaled version (using SCALE_SMOOTH for antialiasing) of the
	 * image at /appicons/name. See createNullIcon() method for what is returned
	 * if the icon is not found.
	 * 
	 * @param name
	 * @param size
	 * @return
	 */
	public static final ImageIcon createImageIcon(final String name,
			final int size) {
		ImageIcon icon;

		// getScaledInstance would not produce a usable image for a non-positive size, so it is
		// rejected early.
		if (size <= 0) {
			throw new IllegalArgumentException("size must be > 0");
		}
		URL resUrl = GuiUtils.class.getResource("/appicons/" + name);
		if (resUrl != null) {
			Image scaled = loadImage(resUrl).getScaledInstance(size, size,
					Image.SCALE_SMOOTH);
			icon = new ImageIcon(scaled, name);
			return icon;
		}
		return createNullIcon();
	}

	/**
	 * Convenience method for when we need an invisible placeholder icon with
	 * our main buttons (for alignment), scaled to the given size.
	 */
	public static final ImageIcon getBlankIcon(final int size) {
		return createImageIcon("blank.png", size);
	}

	public static final Cursor createCursor(final Image cursorImage,
			final Point hotSpot, final String name) {
		Cursor cursor = null;
		cursor = tk.createCustomCursor(cursorImage, hotSpot, name);
		return cursor;
	}

	/**
	 * Loads the image at the given URL through the default toolkit.
	 */
	static final Image loadImage(final URL url) {
		return tk.getImage(url);
	}

	/**
	 * Retrieves a bold font derived from another font that is a quarter
	 * larger.
	 */
	public static final Font getHeadingFont(final Font derive) {
		return derive.deriveFont(Font.BOLD, derive.getSize() * 1.25F);
	}

	/**
	 * Retrieves a font a quarter larger with bold set and based on the default
	 * label font for assorted labels.
	 */
	public static final Font getHeadingFont() {
		// Computed lazily once from the look and feel current at first call; later look-and-feel
		// changes do not update it.
		if (headingFont == null) {
			JLabel l = new JLabel();
			Font labelFont = l.getFont();
			headingFont = labelFont.deriveFont(Font.BOLD,
					labelFont.getSize() * 1.25F);
		}

		return headingFont;

	}

	/**
	 * Scales the font if below a certain size.
	 */
	public static final Font deriveFont(final Font f) {

		if (f == null) {
			// The minimum size is used when no font is given, so the result is never null.
			return new Font("dialog", Font.PLAIN, (int) MIN_FONT_SIZE);
		}
		if (f.getSize() < MIN_FONT_SIZE) {
			return f.deriveFont(MIN_FONT_SIZE);
		}
		return f;
	}

	/**
	 * Scales a font by a factor of the original.
	 */
	public static final Font scaleFont(Font f, float scale) {
		return f.deriveFont(f.getSize2D() * scale);
	}

	/**
	 * Finds the parent frame of the component parameter by walking up the
	 * window owners.
	 */
	public static final Frame getFrameAncestor(final JComponent jc) {
		Frame ancestor = null;
		// Walks through owned dialogs up to the first Frame; returns null if the component is not
		// in a window or no owner is a Frame.
		for (Window w = SwingUtilities.getWindowAncestor(jc); w != null; w = w
				.getOwner()) {
			if (w instanceof Frame) {
				ancestor = (Frame) w;
				break;
			}

		}
		return ancestor;
	}

	/**
	 * This method takes a child dialog and frame from which we set the location
	 * relative to where the frame is located on the screen. It will attempt to
	 * center the child within the boundaries of the parent; if the parent is
	 * partially off-screen, the child is offset from the parent's location if
	 * it fits, otherwise it is centered on the screen. Without a parent the
	 * child is centered on the screen.
	 * 
	 * @param childDialog
	 * @param parentFrame
	 */
	public static final void adjustLocation(final JDialog childDialog,
			final JFrame parentFrame) {

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		if (parentFrame == null) {
			childDialog.setLocation(
					(screenSize.width - childDialog.getWidth()) / 2,
					(screenSize.height - childDialog.getHeight()) / 2);
			return;
		}
		Point parentLoc = parentFrame.getLocation();
		Dimension parentSize = parentFrame.getSize();
		Dimension dialogSize = childDialog.getSize();

		// Center on the parent when it lies fully on screen or is maximized; the offset branch
		// below keeps the dialog within the screen when the parent hangs past the right or bottom
		// edge.
		if ((parentLoc.x + parentSize.width <= screenSize.width
				&& parentLoc.y + parentSize.height <= screenSize.height)
				|| parentFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			childDialog.setLocation(parentLoc.x + (parentSize.width / 2
					- dialogSize.width / 2), parentLoc.y + (parentSize.height
					/ 2 - dialogSize.height / 2));
		} else if (parentLoc.x + dialogSize.width < screenSize.width
				&& parentLoc.y + dialogSize.height < screenSize.height) {
			// Offsets the dialog by half its own size from the parent's corner, e.g. a 400x300
			// dialog lands at parent location plus (200, 150).
			childDialog.setLocation(parentLoc.x + dialogSize.width / 2,
					parentLoc.y + dialogSize.height / 2);
		} else {
			// center on screen
			childDialog.setLocation(screenSize.width / 2 - dialogSize.width
					/ 2, screenSize.height / 2 - dialogSize.height / 2);
		}
	}

	/**
	 * Returns a closed Shape object consisting of straight line segments
	 * connecting a series of points.
	 * 
	 * @param xPoints
	 * @param yPoints
	 * @return
	 */
	public static final Shape createShapeFromPoints(final int[] xPoints,
			final int[] yPoints) {
		// Even-odd winding so self-intersecting outlines leave the overlapping regions unfilled.
		GeneralPath path = new GeneralPath(Path2D.WIND_EVEN_ODD, xPoints.length);
		// At least one point is required and yPoints must be no shorter than xPoints, otherwise an
		// array index exception is thrown.
		path.moveTo(xPoints[0], yPoints[0]);
		for (int index = 1; index < xPoints.length; index++) {
			path.lineTo(xPoints[index], yPoints[index]);
		}

		path.closePath();
		return path;
	}

	/**
	 * Returns a label to draw nice foreground text.
	 * 
	 * @param label
	 * @return
	 */
	public static final JLabel createAaLabel(String label) {
		return new JLabel(label) {
			private static final long serialVersionUID = 5343111626806338869L;

			@Override
			protected void paintComponent(Graphics g) {

				Graphics2D g2 = (Graphics2D) g;
				// The hint is set before super paints so the label text is drawn antialiased.
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				super.paintComponent(g);
			}
		};
	}

	/**
	 * Returns a toolbar button configured with text to the right of the icon,
	 * centered vertically.
	 * 
	 * @param button
	 * 
	 */
	public static final JButton configureToolbarButtonWithText(
			JButton button, String text) {
		button.setText(text);
		button.setHorizontalTextPosition(SwingConstants.RIGHT);
		button.setVerticalTextPosition(SwingConstants.CENTER);
		return button;
	}

	/**
	 * Sets the font size for all types of components readable in
	 * UIManager.getDefaults() scaled according to the factor. The original
	 * values are saved the first time so they can be restored with
	 * resetAllFonts().
	 * 
	 * @param scale
	 */
	public static synchronized void scaleAllFonts(float scale) {
		// A factor of exactly 1 changes nothing and does not record defaults either.
		if (scale == 1) {
			return; // save from useless effort
		}
		ArrayList<Object> oldValues = null;
		ArrayList<Object> newValues = new ArrayList<Object>();

		// The originals are captured only on the first call after a reset. A second scale
		// therefore multiplies the already scaled sizes, e.g. 12pt scaled by 1.5 then 2 gives
		// 36pt, while resetAllFonts() still restores 12pt.
		if (fontDefaults == null) {
			oldValues = new ArrayList<Object>();
		}
		UIDefaults defs = UIManager.getDefaults();
		Enumeration<?> e = defs.keys();
		while (e.hasMoreElements()) {

			Object key = e.nextElement();

			// Matches keys such as "Label.font" or "MenuFont"; each match is assumed to hold a
			// Font, otherwise getFont returns null and the next line fails.
			if (key.toString().endsWith(".font")
					|| key.toString().endsWith("Font")) {

				Font f = defs.getFont(key);

				if (oldValues != null) {
					oldValues.add(key);
					oldValues.add(f);
				}
				float newSize = f.getSize2D() * scale;
				newValues.add(key);
				newValues.add(f.deriveFont(newSize));
			}
		}
		// Both checks are needed because fontDefaults must not be overwritten once saved, or reset
		// would restore scaled values.
		if (oldValues != null && fontDefaults == null) {
			fontDefaults = oldValues;
		}
		// Keys and fonts are stored as alternating pairs, so the two next() calls must stay
		// together and in this order.
		Iterator<Object> iter = newValues.iterator();
		while (iter.hasNext()) {
			defs.put(iter.next(), iter.next());
		}
	}

	/**
	 * Resets all fonts to their previous values if scaleAllFonts() was called.
	 */
	public static synchronized void resetAllFonts() {
		if (fontDefaults != null) {
			// putDefaults takes the same flat key, value, key, value array that scaleAllFonts
			// built.
			UIManager.getDefaults().putDefaults(fontDefaults.toArray());
			fontDefaults = null;
		}
	}

	/**
	 * Sets the table row height based on the font size and GuiUtils minimum row
	 * height that we establish.
	 * 
	 */
	public static void setRowHeight(final JTable table) {

		FontMetrics metrics = table.getFontMetrics(table.getFont());
		// Keeps rows at least 18 pixels even with small fonts, but lets them grow with larger
		// fonts.
		table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, metrics.getHeight()));

	}

	/**
	 * Checks the desktop property telling whether the XP visual style theme is
	 * active.
	 * 
	 * @return
	 */
	public static boolean isXP() {

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Boolean xpActive = ((Boolean) toolkit
				.getDesktopProperty("win.xpstyle.themeActive"));
		// The property is absent on non-Windows platforms, which counts as not XP.
		if (xpActive != null) {
			return xpActive.booleanValue();
		}
		return false;
	}

	/*
	 * We don't want anybody to instantiate this one!
	 */
	private GuiUtils() {
	}

	/**
	 * An empty icon file in case our icons are not found - used so we do not
	 * throw an exception if the icon we're looking for isn't found.
	 */
	private static final byte[] NO_ICON_24 = { -119, 80, 78, 71, 13, 10, 26,
			10, 00, 00, 00, 13, 73, 72, 68, 82, 00, 00, 00, 24, 00, 00, 00, 24,
			01, 03, 00, 00, 00, -38, -71, -81, -69, 00, 00, 00, 06, 80, 76, 84,
			69, 01, 03, 00, 00, 00, 00, 41, -101, 16, -70, 00, 00, 00, 01, 116,
			82, 78, 83, 00, 64, -26, -40, 102, 00, 00, 00, 01, 98, 75, 71, 68,
			00, -120, 05, 29, 72, 00, 00, 00, 20, 73, 68, 65, 84, 120, -38, 99,
			96, -128, 02, 118, -122, 07, 100, 99, 108, 102, 64, 01, 00, 40, 59,
			16, 63, -20, 66, 52, 56, 00, 00, 00, 00, 73, 69, 78, 68, -82, 66,
			96, -126 };

	private static ImageIcon NULL_ICON;

	/**
	 * Returns a default icon ...
	 * 
	 */
	public static ImageIcon createNullIcon() {
		// Built once from the embedded PNG bytes and shared by every missing icon lookup.
		if (NULL_ICON == null) {
			ImageIcon icon = new ImageIcon(NO_ICON_24, "null");
			NULL_ICON = icon;
		}
		return NULL_ICON;
	}

	private static boolean isVisible = false;

	public static void addAcceleratorToWindow(Action action,
			RootPaneContainer window) {
		KeyStroke accel = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		if (accel != null) {
			// Binds the accelerator under the action's name so it fires anywhere in the window;
			// actions without an accelerator are left unbound.
			window.getRootPane().getInputMap(
					JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel,
					action.getValue(Action.NAME));
			window.getRootPane().getActionMap()
					.put(action.getValue(Action.NAME), action);
		}
	}

	public static void showTNSPInBrowser(String url) {
		launchDefaultBrowser(url);

	}

	/**
	 * Launches default browser to display URL.
	 * 
	 * The logic is following:
	 * 
	 * <br>
	 * call java.awt.Desktop through reflection<br>
	 * if it fails (java.awt.Desktop does not exist or does not have enough
	 * capabilities) <br>
	 * on Mac the URL is opened through the FileManager<br>
	 * on Windows we run specific OS commands <br>
	 * on other platforms we run xdg-open<br>
	 * 
	 * @param path
	 * @return the started process when launched through the Windows command
	 *         or xdg-open, otherwise null
	 */
	public static Process launchDefaultBrowser(String path) {
		// A null path does nothing and returns null.
		if (path == null) {
			return null;
		}
		Process p = null;
		Object[] arglist;

		boolean isLauchSucceded = false;

		if (PlatformManagement.isJava16OrBetter()) {

			Class[] param = new Class[1];
			param[0] = URI.class;
			Class[] param2 = new Class[1];
			param2[0] = File.class;
			Method getDesktopM = null;
			Method browseM = null;
			Method openM = null;

			Class desktopC;

			Object isDesktopSupported = null;
			Object desktop = null;
			try {
				desktopC = Class.forName("java.awt.Desktop");
				Method isDesktopSupportedM = desktopC
						.getMethod("isDesktopSupported");
				getDesktopM = desktopC.getMethod("getDesktop");
				browseM = desktopC.getMethod("browse", param);
				openM = desktopC.getMethod("open", param2);
				isDesktopSupported = isDesktopSupportedM.invoke(null, null);
			} catch (SecurityException e2) {
				LOG.finest("security exception " + e2.getMessage());
			} catch (NoSuchMethodException e2) {
				LOG.finest("No such method " + e2.getMessage());
			} catch (ClassNotFoundException e) {
				LOG.finest("Class not found " + e.getMessage());
			} catch (IllegalArgumentException e) {

				LOG.finest("Illegal argument " + e.getMessage());
			} catch (IllegalAccessException e) {

				LOG.finest("Illegal access " + e.getMessage());
			} catch (InvocationTargetException e) {

				LOG.finest("Invocation target exception " + e.getMessage());
			}

			// Desktop is reached through reflection so the class loads on runtimes that lack
			// java.awt.Desktop; any failure above leaves isDesktopSupported null and falls through
			// to the platform commands.
			if (isDesktopSupported != null && (Boolean) isDesktopSupported) {

				try {

					desktop = getDesktopM.invoke(null, null);

					arglist = new Object[1];
					arglist[0] = new URI(path);
					browseM.invoke(desktop, arglist);

					isLauchSucceded = true;

				} catch (Exception e) {
					isLauchSucceded = false;
					LOG.fine(getStackTrace(e));
					// The stack trace text is searched because the reflected IOException arrives
					// wrapped in InvocationTargetException. The retry converts bare paths into a
					// file to open instead of a URI to browse.
					if (getStackTrace(e).contains("IOException")) {
						URI uri;
						try {
							uri = convertFilePathToURI(path);
							LOG.fine("uri.getScheme() " + uri.getScheme());

							if (uri.getScheme() != null) {
								arglist = new Object[1];
								arglist[0] = new URI(path);
								browseM.invoke(desktop, arglist);

							} else {
								arglist = new Object[1];
								arglist[0] = new File(uri.getPath());
								openM.invoke(desktop, arglist);
							}

							isLauchSucceded = true;
						} catch (Exception e1) {
							isLauchSucceded = false;
							LOG.log(Level.WARNING,
									"Could not launch web browser");
							e1.printStackTrace();
						}

					} else if (e instanceof URISyntaxException) {

						URI uri;
						try {
							uri = convertFilePathToURI(path);

							LOG.fine("uri.getScheme() " + uri.getScheme());
							if (uri.getScheme() != null) {
								arglist = new Object[1];
								arglist[0] = uri;

								try {
									browseM.invoke(desktop, arglist);
									isLauchSucceded = true;
								} catch (IllegalArgumentException e1) {
									isLauchSucceded = false;
									e1.printStackTrace();
								} catch (IllegalAccessException e1) {
									isLauchSucceded = false;
									e1.printStackTrace();
								} catch (InvocationTargetException e1) {
									isLauchSucceded = false;
									e1.printStackTrace();
								}
							} else {
								arglist = new Object[1];
								arglist[0] = new File(uri.getPath());
								try {
									openM.invoke(desktop, arglist);
									isLauchSucceded = true;
								} catch (IllegalArgumentException e1) {
									isLauchSucceded = false;
									e1.printStackTrace();
								} catch (IllegalAccessException e1) {
									isLauchSucceded = false;
									e1.printStackTrace();
								} catch (InvocationTargetException e1) {
									isLauchSucceded = false;
									e1.printStackTrace();
								}
							}
						} catch (Exception e1) {
							LOG.log(Level.WARNING,
									"Could not launch web browser");
							e1.printStackTrace();
							isLauchSucceded = false;
						}

					}
				}

			}
		}
		// Fallback path; only the Windows command or xdg-open returns a Process, every other
		// outcome returns null.
		if (!isLauchSucceded) {
			LOG.finest("Try to launch browser from command...");

			if (PlatformManagement.isMac()) {
				try {
					try {

						// Values without a scheme are treated as local paths; spaces are encoded
						// because openURL expects a URL string.
						if (new URI(path).getScheme() != null) {
							FileManager.openURL(path);
						} else {
							LOG.fine(convertFilePathToURI(path).toString()
									.replace(" ", "%20"));
							FileManager.openURL(convertFilePathToURI(path)
									.toString().replace(" ", "%20"));

						}

					} catch (URISyntaxException e) {

						LOG.fine(getStackTrace(e));

						// If the path cannot be parsed as a URI, AppleScript's open location is
						// used instead.
						openUrlInBrowser(convertFilePathToURI(path).toString()
								.replace(" ", "%20"));

					}
				} catch (java.io.IOException e) {
					// unable to open
					LOG.log(Level.WARNING, "Could not launch web browser "
							+ path);

					e.printStackTrace();
				}
			} else {
				// check if it is windows
				if (PlatformManagement.isWindows()) {

					// now try from cmd
					String[] cmdArray = new String[3];
					cmdArray[0] = "rundll32";
					cmdArray[1] = "url.dll,FileProtocolHandler";
					cmdArray[2] = path;

					try {
						p = Runtime.getRuntime().exec(cmdArray);
						return p;
					} catch (Exception ex) {
						// unable to open
						LOG.log(Level.WARNING, "Could not launch web browser "
								+ p);
						ex.printStackTrace();
					}
				} else {
					try {
						return Runtime.getRuntime().exec(new String[] { "xdg-open", path });
					} catch (IOException ex) {
						LOG.log(Level.WARNING,
								"Could not launch web browser on this platform "
										+ System.getProperty("os.name")
										+ System.getProperty("os.version"), ex);
					}
				}
			}
		}
		return null;
	}

	private static void openUrlInBrowser(String url) {
		Runtime runtime = Runtime.getRuntime();
		String[] args = { "osascript", "-e", "open location \"" + url + "\"" };
		try {
			runtime.exec(args);
		} catch (IOException e) {
		}
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();
		return sw.toString();

	}

	public static URI convertFilePathToURI(String path) {
		URI uri = null;
		if (path.startsWith("www.")) {
			uri = URI.create("http://" + path);
		} else if (path.startsWith("ftp://")) {
			uri = URI.create(path);
		} else if (path.startsWith("//") || path.startsWith("\\")) {
			uri = new File(path).getAbsoluteFile().toURI();
		} else if (path.startsWith(".")) {
			// Spaces are encoded first; URI.create throws IllegalArgumentException if the absolute
			// path contains other illegal characters.
			uri = URI.create(new File(path).getAbsolutePath().replace(" ", "%20"));
		} else {
			uri = new File(path).toURI();
		}
		LOG.fine("convertFilePathToURI " + uri);
		return uri;
	}

	/**
	 * Maps 1 to 9 to the digits "1" to "9" and 10 to 35 to "A" to "Z", e.g. 10 gives 65 which is
	 * 'A' and 35 gives 'Z'; 0, negatives and values above 35 give "".
	 */
	public static String getMnemonic(int idx) {
		String s = "";
		int charValue = 65;
		int c;

		if (idx > 0 && idx < 10) {

			return idx + "";
		} else if (idx > 9 && idx < 36) {
			c = charValue + idx - 10;
			s = new String(new char[] { (char) c });

		}

		return s;

	}
}
