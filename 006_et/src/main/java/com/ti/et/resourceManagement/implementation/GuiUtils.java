package com.ti.et.resourceManagement.implementation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Icon, cursor, font, layout and table helpers; instance methods resolve names against the icons
 * and images path, static ones need no instance.
 */
public final class GuiUtils {
    /** The Logger */
    private static final Logger LOG =
            Logger.getLogger("GuiUtils"); //get the utilities corresponding logger

    // well known minimum font size
    public static final float MIN_FONT_SIZE = 12f;
    /**
     * Floor for row heights in setRowHeight and updateTableRowHeight, so short fonts still give
     * readable rows.
     */
    public static final int MIN_TABLE_ROW_HEIGHT = 18;
    
    // Colors
    /** Color constant representing "DONE" green */
    public static final Color DONE_COLOR = new Color(0, 204, 0);
    /** Color constant representing "WARNING" yellow */
    public static final Color WARNING_COLOR = new Color(255, 204, 0);
    /** Color constant representing "ERROR" red */
    public static final Color ERROR_COLOR = new Color(255, 0, 0);

    /**
     * Returned by lookupMnemonic when no mnemonic is found; zero means no key.
     */
    public static final int NO_MNEMONIC_VALUE = 0; // null vk value
    
    /**
     * Shared toolkit used for image loading and cursor creation.
     */
    private static Toolkit tk = Toolkit.getDefaultToolkit();

    /** ImageIcon to HashMap lookup */
    private static HashMap<URL, ImageIcon> imageIconHashMap = new HashMap<URL, ImageIcon>();
    
    /**
     * Used by getImageIcon to turn a key into an icon file name.
     */
    private ResourceBundleUtils rscUtils;
    
    /** The path of icon and image location  **/
    private String iconsAndImagesPath;
    
    /**
     * Built lazily by createNullIcon and shared by every caller after that.
     */
    private static ImageIcon NULL_ICON;
    
    public GuiUtils (ResourceBundleUtils rscUtils,String iconsAndImagesPath)
    {
    	this.rscUtils = rscUtils;
    	this.iconsAndImagesPath = iconsAndImagesPath;
    }

    /**
     * Gets an <CODE>ImageIcon</CODE> using the specified
     * <code>key</code> to lookup its name.
     * 
     * @param key to lookup the icon filename, may not be null
     * @return an <CODE>ImageIcon</CODE> instance or a null ImageIcon if not found
     */
    public final  ImageIcon getImageIcon(String key) {
        ImageIcon image = null;
        // A missing key yields "###", which then fails to resolve and gives the null icon.
        String iconName = rscUtils.lookupMessage(key);

        image = createImageIcon(iconName);

        return image;
    }
    
    /**
     * Creates an ImageIcon in the appropriate look and feel
     * @param name the icon name
     * @return an ImageIcon or a null ImageIcon if not found
     */
    public final  ImageIcon createImageIcon(String name) {
    	return createImageIcon(name, true);
    }
    
    /**
     * Creates an ImageIcon in the appropriate look and feel
     * 
     * @param name the icon name
     * @param cache true to maintain an ImageIcon HashMap for retrieval of next
     *          instances with the same name
     * @return an ImageIcon or a null ImageIcon if not found
     */
    public final  ImageIcon createImageIcon(String name, boolean cache) {
        // The name is appended to the path with no separator, so the path must end with "/" for
        // e.g. "/icons/" + "open.png".
        URL resUrl = GuiUtils.class.getResource(iconsAndImagesPath + name);
        
        if (resUrl != null) {
            ImageIcon icon = null;

            // look icon in cache
            if (cache && (icon = imageIconHashMap.get(resUrl)) != null) {
                if (LOG.isLoggable(Level.FINEST)) {
                    LOG.finest("Returning icon from cache..." + resUrl);
                }

                return icon;
            }

            // Toolkit images may load asynchronously; the icon wraps the image as loaded.
            ImageIcon newIcon = new ImageIcon(loadImage(resUrl), name);

            if (cache) {
                imageIconHashMap.put(resUrl, newIcon);
            }

            return newIcon;
        } else {
            // Missing resources give the shared placeholder, never null.
            LOG.finest("unable to find icon resource: " + name);
            return createNullIcon();
        }
    }
    
    /**
     * Creates an ImageIcon in the appropriate look and feel. Uses the specific 
     * size scaling in its creation
     * 
     * @param name the icon name
     * @param size the maximum dimension (x and y) for the resulting icon's image
     * @return an ImageIcon or a null ImageIcon if not found
     * @throws IllegalArgumentException if size <= 0
     */
    public final  ImageIcon createImageIcon(String name, int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be > 0");
        }

        URL resUrl = GuiUtils.class.getResource(iconsAndImagesPath + name);

        if (resUrl != null) {
            // Both sides are forced to size, so non-square images are stretched, e.g. 32x16 at
            // size 24 becomes 24x24.
            Image scaled =
                    loadImage(resUrl).getScaledInstance(size, size,
                            Image.SCALE_SMOOTH);

            // Scaled icons are never cached, so each call scales again.
            return new ImageIcon(scaled, name);
        } else {
            return createNullIcon();
        }
    }

    /**
     * Creates a custom cursor
     * 
     * @param cursorImage an image representing the icon to use for the cursor
     * @param hotSpot an instance representing the cursor's hot spot
     * @param name the name of the cursor
     * 
     * @return a Cursor instance
     */
    public static final Cursor createCursor(Image cursorImage, Point hotSpot,
            String name) {
        Cursor cursor = null;
        cursor = tk.createCustomCursor(cursorImage, hotSpot, name);

        return cursor;
    }

    /**
     * Loads an Image from a URL through the default toolkit.
     * 
     * @param url a URL representing an Image, may not be null
     * @return an Image instance for the specified URL
     */
    public static final Image loadImage(URL url) {
        return tk.getImage(url);
    }

    /**
     * Moves the specified childDialog relative to the specified Frame parent's
     * location and size.
     * 
     * @param childDialog the JDialog which will be modified with a new location
     * @param parentFrame the parentFrame to use as a basis for determining the
     *          new location. if null, then the child's location is adjusted to
     *          be relative to the user's desktop screen.
     */
    public static final void adjustLocation(JDialog childDialog, JFrame parentFrame) {
        // get toolkit instance and screen dimensions
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // the frame is null, so place the dialog relative to the desktop screen
        if (parentFrame == null) {
            // place dialog in the middle of the desktop
            childDialog.setLocation((screenSize.width - childDialog.getWidth()) / 2,
                    (screenSize.height - childDialog.getHeight()) / 2);
        } else {
            // The frame's size and origin decide between three placements below.
            Point parentLoc = parentFrame.getLocation();
            Dimension parentSize = parentFrame.getSize();
            Dimension dialogSize = childDialog.getSize();

            // determine if frame is located and sized such that
            // the dialog could be placed on the middle of the frame location which is
            // within the bounds of the desktop screen
            if (((parentLoc.x + parentSize.width) <= screenSize.width) &&
                    ((parentLoc.y + parentSize.height) <= screenSize.height) ||
                // check for maximized frame
                (parentFrame.getExtendedState() == Frame.MAXIMIZED_BOTH)) {
                // place dialog in the middle of the frame
                childDialog.setLocation(parentLoc.x +
                        ((parentSize.width / 2) - (dialogSize.width / 2)),
                        parentLoc.y +
                        ((parentSize.height / 2) - (dialogSize.height / 2)));
            } else // see if the dialog fits offset from the frame's origin
            if (((parentLoc.x + dialogSize.width) < screenSize.width) &&
                    ((parentLoc.y + dialogSize.height) < screenSize.height)) {
                // offset the dialog from the frame's origin by half its size
                childDialog.setLocation(parentLoc.x + (dialogSize.width / 2),
                        parentLoc.y + (dialogSize.height / 2));
            } else //  place it in the center of the desktop
            {
                // place dialog in the middle of the desktop
                childDialog.setLocation((screenSize.width / 2) -
                        (dialogSize.width / 2),
                        (screenSize.height / 2) -
                        (dialogSize.height / 2));
            }
        }
    } 

    /**
     * Creates a dummy Icon Obscure ImageIcon
     * 
     * @return ImageIcon
     */
    public static ImageIcon createNullIcon() {
        // Not synchronized; two threads can each build an icon, but both are equivalent.
        if (NULL_ICON == null) {
            // use obscure icon
            ImageIcon icon = new ImageIcon(NO_ICON_24, "null");
    
            NULL_ICON = icon;
        }

        return NULL_ICON;
    }
    /**
     * Encoded image data for the placeholder icon, handed to ImageIcon as is.
     */
    private final static byte[] NO_ICON_24 = {(byte)0x89,(byte)0x50,(byte)0x4e,(byte)0x47,(byte)0x0d,(byte)0x0a,(byte)0x1a,(byte)0x0a,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x0d,(byte)0x49,(byte)0x48,(byte)0x44,(byte)0x52,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x18,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x18,(byte)0x01,(byte)0x03,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0xda,(byte)0xb9,(byte)0xaf,(byte)0xbb,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x06,(byte)0x50,(byte)0x4c,(byte)0x54,(byte)0x45,(byte)0x01,(byte)0x03,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x29,(byte)0x9b,(byte)0x10,(byte)0xba,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x74,(byte)0x52,(byte)0x4e,(byte)0x53,(byte)0x00,(byte)0x40,(byte)0xe6,(byte)0xd8,(byte)0x66,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x62,(byte)0x4b,(byte)0x47,(byte)0x44,(byte)0x00,(byte)0x88,(byte)0x05,(byte)0x1d,(byte)0x48,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x14,(byte)0x49,(byte)0x44,(byte)0x41,(byte)0x54,(byte)0x78,(byte)0xda,(byte)0x63,(byte)0x60,(byte)0x80,(byte)0x02,(byte)0x76,(byte)0x86,(byte)0x07,(byte)0x64,(byte)0x63,(byte)0x6c,(byte)0x66,(byte)0x40,(byte)0x01,(byte)0x00,(byte)0x28,(byte)0x3b,(byte)0x10,(byte)0x3f,(byte)0xec,(byte)0x42,(byte)0x34,(byte)0x38,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x49,(byte)0x45,(byte)0x4e,(byte)0x44,(byte)0xae,(byte)0x42,(byte)0x60,(byte)0x82};
    
 /**
  * Get mnemonic string
  * @param idx the mnemonic char index
  * @return a string representing the mnemonic value (a char)
  */   public static String getMnemonic(int idx){
     String s = "";
     int charValue = 65;

     // 1 to 9 map to the digits "1" to "9".
     if (idx > 0 && idx<10){
     return "" + idx;
     }
     // 10 to 35 map to "A" to "Z", e.g. 12 gives 65+2 = 'C'; 0, negatives and 36 or more give "".
     if (idx > 9 && idx<36){
     int c = charValue + idx - 10;

     s = new String(new char[]{(char)c});
     }
     
     return s;
     }
 
 /**
  * Return a array of JTextField instances for the specified filechooser
  * 
  * @param fc a JFileChooser instance
  * @return a JtextField[] of the text fields contained in the JFileChooser
  */    public static final JTextField[] getTextFields(JFileChooser fc) 
     {
     Vector<Component> v = new Vector<Component>();
     Stack<Component> s = new Stack<Component>();
     // Depth-first walk with an explicit stack, so deep trees do not recurse.
     s.push(fc);

     while(! s.isEmpty())
         {
         Component c = s.pop();

         if(c instanceof Container)
             {
             Container d = (Container)c;

             for(int i = 0; i < d.getComponentCount(); i++)
                 {
                 // Text fields are collected but not descended into; other components are pushed
                 // and searched.
                 if (d.getComponent(i) instanceof JTextField)
                     v.add(d.getComponent(i));
                 else
                     s.push(d.getComponent(i));
                 }
             }
         }

     JTextField[] arr = new JTextField[v.size()];
   
     for(int i = 0; i < arr.length; i++)
         arr[i] = (JTextField)v.get(i);
   
     return arr;
     }

     
 /**
  * Loads an Image from a filename relative to the icons and images path.
  * 
  * @param name the filename representing an Image
  * @return an Image instance for the specified filename
  */  public final  Image loadImage(String name){
     URL resUrl = GuiUtils.class.getResource(iconsAndImagesPath + name);
     // A missing resource gives a null URL that is passed on unchanged.
     return loadImage(resUrl);
     }
     
 /**
  * Loads an BufferedImage from a filename.
  * 
  * @param name the filename representing an Image
  * @return an Image instance for the specified filename, or null if reading fails
  */  public final  BufferedImage loadBufferedImage(String name){
     URL resUrl = GuiUtils.class.getResource(iconsAndImagesPath + name);
     BufferedImage bufferedImage=null;
     if (resUrl == null) {
         return bufferedImage;
     }
     try {
		// ImageIO.read returns null for unsupported formats; read errors are printed and also
		// return null.
		bufferedImage = ImageIO.read(resUrl);
	} catch (IOException e) {
		e.printStackTrace();
	}
     return bufferedImage;
     }
 
     
 /**
  * Gets the font for headings. The size of the font is 1.25 times the
  * specified font's size and it is bold as well.
  * 
  * @param derive value with which derived font is based
  * 
  * @return the specified font with a derived font: size: original size * 1.25f
  */
 public static final Font getHeadingFont(Font derive) {
     // Always bold, e.g. 12pt becomes 15pt bold.
     return derive.deriveFont(Font.BOLD, derive.getSize() * 1.25f);
 }

 /**
  * Ensures a font is at least the minimum font size.
  * 
  * @param f a reference Font instance, may be null
  * @return a plain 12pt dialog font if f is null, f enlarged to the minimum
  *         size if smaller, otherwise f itself
  */
 public static final Font deriveFont(Font f) {
     if (f == null) {
         return new Font("dialog", Font.PLAIN, 12);
     }
     // Only enlarges; a 10pt font becomes 12pt, a 14pt font is returned unchanged.
     if (f.getSize() < MIN_FONT_SIZE) {
         return f.deriveFont(MIN_FONT_SIZE);
     }
     return f;
 }

     
 /**
  * Scales an existing Font instance.
  * 
  * @param f a reference Font instance, may not be null
  * @param scale an value > 0 with which to scale the specified font
  * @return a new Font scaled using the specified Font based on the scale value
  */    public static final Font scaleFont(Font f, float scale) 
     {
     // Uses the fractional size, so repeated scaling does not round away.
     return f.deriveFont(f.getSize2D() * scale);
     }

     
 /**
  * Returns a Frame ancestor for the specified JComponent.
  * 
  * @param jc asks for any Frame's in ancestor windows
  * @return a Frame or null if none
  */
 public static final Frame getFrameAncestor(JComponent jc) {
     Frame ancestor = null;
     Window w = SwingUtilities.getWindowAncestor(jc);

     // Walks owners because a dialog's nearest window may itself be a dialog.
     while (w != null) {
         if (w instanceof Frame) {
             ancestor = (Frame) w;

             break;
         }

         w = w.getOwner();
     }
     return ancestor;
 }

     
 /**
  * Returns a JLabel instance which is configured for anti-aliasing.
  * 
  * @param label the string to apply to the label
  * 
  * @return JLabel instance with anti-aliasing support
  */    public static final JLabel createAaLabel(String label) 
     {
     // Anonymous subclass applies the hint on every paint before normal label painting.
     return new JLabel(label) 
         {
         private static final long serialVersionUID = 1L;

         @Override
         protected void paintComponent(Graphics g) 
             {
             // Changes the hint on the shared Graphics, so it stays set for later painting with
             // that context.
             Graphics2D g2 = (Graphics2D)g;
             g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                 RenderingHints.VALUE_ANTIALIAS_ON);
             super.paintComponent(g);
             }
         };
     }

     

 /**
  * Method to create a closed Shape from x and y point arrays
  * 
  * @param xPoints int[] x coordinates
  * @param yPoints int[] y coordinates
  * 
  * @return shape a Shape instance
  */    public static final Shape createShapeFromPoints(int[] xPoints, int[] yPoints)
     {
     // Even-odd fill means self-crossing outlines leave holes; the arrays must be non-empty and of
     // equal length.
     GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
         xPoints.length);
     path.moveTo(xPoints[0], yPoints[0]);
   
     for (int index = 1; index < xPoints.length; index++) 
         {
         path.lineTo(xPoints[index], yPoints[index]);
         }
   
     // Joins the last point back to the first, so callers need not repeat it.
     path.closePath();
     return path;
     }

     
 /**
  * Configures a button instances 
  * 
  * @param button JButton instance
  * @param text
  * @return JButton instance after configuration
  */   public static final JButton configureToolbarButtonWithText(
                 JButton button, String text)
 {
     button.setText(text);
     button.setHorizontalTextPosition(SwingConstants.RIGHT);
     button.setVerticalTextPosition(SwingConstants.CENTER);

     return button;
 }

     
    /**
     * Simple method to return the widest of the two passed in dimensions
     * 
     * @param dim1 a Dimension instance
     * @param dim2 a Dimension instance
     * @return dimension which is wider than other one based on width
     */
    public static final Dimension getWidest(Dimension dim1, Dimension dim2) {
        Dimension dim = dim1;

        // Ties keep dim1.
        if (dim2.width > dim1.width) {
            dim = dim2;
        }

        return dim;
    } 

    /**
     * Sets the row height of the &quot;first&quot; row based on its font metrics
     * 
     * @param table the JTable to configure
     */
    public static void setRowHeight(JTable table) {
        // recalculate row height, for non-default font
        // use for first row only using FontMetrics
        // this value will be applied to rest of rows as well;
        FontMetrics metrics = table.getFontMetrics(table.getFont());

        // Rows use the font height, but never less than 18 pixels.
        table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, metrics.getHeight()));
    }

    /**
     * Updates the row height heuristically for the specified table
     * 
     * @param table the JTable to configure
     */
    public static void updateTableRowHeight(JTable table) {
        for (int row = 0; row < table.getRowCount(); row++) {
            int height = 0;

            // Determine highest cell in the row
            for (int col = 0; col < table.getColumnCount(); col++) {
                // Every cell is rendered as selected and focused, so the largest of those sizes
                // sets the height.
                TableCellRenderer comp = table.getCellRenderer(row, col);

                if (comp != null) {
                    Component rcomp =
                            comp.getTableCellRendererComponent(table,
                                    table.getValueAt(row, col), true, true,
                                    row, col);
                    Dimension d = rcomp.getPreferredSize();
                    height = Math.max(height, d.height);
                }
            } // for int col

            // With one row the uniform row height is set, which clears any per-row heights.
            if (table.getRowCount() == 1) {
                table.setRowHeight(Math.max(height, MIN_TABLE_ROW_HEIGHT));
            } else {
                table.setRowHeight(row, Math.max(height, MIN_TABLE_ROW_HEIGHT));
            }
        } // for int row
    } // method updateTableRowHeight

    /**
     * Given a text value, do the necessary HTML tag filtering so that it will
     * show correctly in a Swing HTML JLabel
     * 
     * @param aTagFragment the text value to filter
     * @return html filtered equivalent for the passed in string
     */
	public static String forHTMLTag(String aTagFragment) {
        // Output may grow, e.g. "<" becomes four characters.
        final StringBuffer result = new StringBuffer();

        final StringCharacterIterator iterator =
                new StringCharacterIterator(aTagFragment);
        for (char character = iterator.current();
                character != CharacterIterator.DONE;
                character = iterator.next()) {
            if (character == '<') {
                result.append("&lt;");
            } else if (character == '>') {
                result.append("&gt;");
            } else if (character == '\"') {
                result.append("&quot;");
            } else if (character == '\'') {
                result.append("&#039;");
            } else if (character == '\\') {
                result.append("&#092;");
            } else if (character == '&') {
                result.append("&amp;");
            } else if (character == 0x0A) {
                result.append("<BR>");
            } 
            else {
                // the char is not a special one
                // add it to the result as is
                result.append(character);
            }
        }
        return result.toString();
    }

    /**
     * Executes the specified code in the event dispatch thread.
     * 
     * @param runnable a runnable instance to execute in the event dispatch
     *          thread
     * @param mustWait if true, then this thread waits until the runnable has
     *          been executed
     * 
     */
    
    public static void executeInEventDispatchThread(
            Runnable runnable, boolean mustWait) {
        // Runs inline on the event thread; calling invokeAndWait there would throw.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else if (mustWait) {
            try {
                // Failures in the runnable are printed and not rethrown to the caller.
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

	
}
