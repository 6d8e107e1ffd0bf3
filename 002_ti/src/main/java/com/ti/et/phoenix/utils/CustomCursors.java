/*
 * Builds, once per instance, a cache of cursors keyed by integer type: key -1 is an invisible
 * cursor, and keys 0 to 37 come from images named in the message resources. The getters read the
 * cache and throw NullPointerException for an unknown key, because get returns null for it.
 */
package com.ti.et.phoenix.utils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomCursors {

  private static final Logger LOG = Logger.getLogger("CustomCursors");

  /**
   * The highest cursor key loaded; the loop includes it, giving 38 custom entries.
   */
  private static int LAST_CURSOR = 37;
  private static String PREFIX = "cursor.";
  private static String SUFFIX = ".file";

  private HashMap<Integer,CursorData> cursorCache = new HashMap<Integer,CursorData>();

  public CustomCursors() {

    // Transparent cursor
    cursorCache.put(-1, new CursorData(getTransparentCursor(), null, null));

    // Set custom Cursors
    for(int i=0; i<=LAST_CURSOR; i++) {
      Image cursorImage = null;
      Point p = new Point();

      // For i = 5 the keys read are "cursor.5.file", "cursor.5.x" and "cursor.5.y", and the file
      // is looked up under /cursors/ on the class path.
      String name = MessageUtils.lookupMessage(PREFIX + i + SUFFIX);
      URL resUrl = GuiUtils.class.getResource("/cursors/" + name);
      if ( resUrl != null) {
        cursorImage = GuiUtils.loadImage(resUrl);
        // The hotspot values must be integers, or parseInt throws NumberFormatException and the
        // constructor fails.
        p.x = Integer.parseInt(MessageUtils.lookupMessage(PREFIX + i + ".x"));
        p.y = Integer.parseInt(MessageUtils.lookupMessage(PREFIX + i + ".y"));
      } else {
        // A missing image falls back to an empty icon with hotspot (0,0), so every key from 0 to
        // 37 still has an entry.
        cursorImage = GuiUtils.createNullIcon().getImage();
        p.x = 0;
        p.y = 0;
      }
      cursorCache.put(i, new CursorData(GuiUtils.createCursor(cursorImage, p, name), cursorImage, p));
      if (LOG.isLoggable(Level.FINEST)) {
        LOG.finest("Loaded custom cursor:" + MessageUtils.lookupMessage(PREFIX + i + SUFFIX) +
                " Hotspot x=" + p.x + " y=" + p.y);
      }
    }
  }

  /**
   * Method to Return a Invisible Cursor used in various scenarios.
   */
  private Cursor getTransparentCursor() {

    // The zero-filled pixel array has alpha 0 everywhere in the default ARGB model, which gives a
    // fully transparent 16x16 image.
    int[] pixels = new int[16 * 16];
    Image image = Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(16, 16, pixels, 0, 16));
    return Toolkit.getDefaultToolkit().createCustomCursor
            (image, new Point(0, 0), "invisiblecursor");
  }

  public Cursor getCursor(int cursorType) {
    return cursorCache.get(cursorType).cursor;
  }

  public Image getImage(int cursorType) {
    return cursorCache.get(cursorType).image;
  }

  public Point getHotspot(int cursorType) {
    return cursorCache.get(cursorType).point;
  }
}
