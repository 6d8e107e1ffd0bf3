/*
 * Shows a calculator screen shot as a Swing label, scaled by a zoom factor and framed by a drawn
 * border, and makes the selected shot a drag source that also goes to the system clipboard. The
 * constructor stores the graphics configuration and clipboard, then Init wires up the drag
 * recognizer and stores the image through setScreenShot. displayScreen renders the stored image
 * into the label icon, and setZoomfactor calls it again. Each instance also holds naming state: a
 * dated default name numbered from a counter shared by all instances, a shortened given name, a
 * file path and a saved flag.
 */
package com.ti.et.phoenix.screenCapture;

import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The label is its own listener for every interface it implements, but only actionPerformed and
 * dragGestureRecognized do any work; the mouse, key, focus and other drag callbacks have empty
 * bodies.
 */
public class CalcScreen extends JLabel
    implements
        MouseListener,
        KeyListener,
        FocusListener,
        ActionListener,
        DragGestureListener,
        DragSourceListener
{
    private static final long serialVersionUID = 2423368280716430321L;

    /**
     * The unscaled source image that displayScreen renders from; renderScreen only reads it, and
     * only setScreenShot and dispose replace it.
     */
    protected BufferedImage m_screen;

    /** The new image */
    protected BufferedImage biNew;

    /**
     * The scale used by renderScreen(scr) and displayScreen, where 1 keeps the original size; at
     * 0.5 a 320x240 shot gives a 160x120 image area.
     */
    protected double zoomfactor = 1;

    /** The default zoom factor for the single screen shot preview */
    private double singleZoomFactor = 1;

    /** The default zoom factor for the thumb nail screen shot preview */
    private double thumbnailsZoomFactor = 1;

    protected DragSource dragSource = new DragSource();
    /**
     * Created in Init so that drag gestures on this label reach dragGestureRecognized as
     * copy-or-move actions.
     */
    protected DragGestureRecognizer recognizer;

    protected Color m_colorBorder = Color.black;
    protected Color m_selectedColor = Color.RED;

    /**
     * The border width in pixels; above 0, renderScreen pads the canvas and draws a frame, and at
     * 0 or below it only scales the image.
     */
    protected int m_widthBorder = 1;

    /**
     * Cleared by actionPerformed when a different screen announces its selection, after which the
     * label is redrawn.
     */
    boolean f_selected = false;

    private String DefaultName = "";
    private String GivenName = "";
    private String FilePath = "";

    protected GraphicsConfiguration gc = null;

    /**
     * Static, so one counter numbers default names across all instances; setDefaultName reads it
     * and then increments it.
     */
    static int index = 1;

    private boolean saved = false;

    /** Contains the content for the clip board */
    protected Clipboard clipboard = null;

    /**
     * gc must be set before Init, because Init calls setScreenShot, which uses gc to build a
     * placeholder when bi is null.
     */
    public CalcScreen(BufferedImage bi, GraphicsConfiguration g)
    {
        super();

        clipboard = getToolkit().getSystemClipboard();

        gc = g;
        Init(bi);
    }

    protected void Init(BufferedImage scr)
    {
        setVerticalTextPosition(JLabel.BOTTOM);
        setHorizontalTextPosition(JLabel.CENTER);
        setBackground(Color.blue);
        setFocusable(true);

        // enable DnD support...
        recognizer = dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE, this);

        setScreenShot(scr);

        setFocusable(true);
    }

    /**
     *
     * Renders the screen shot to the set zoom factor size
     *
     * @param scr
     *            The image to be rendered
     * @return The rendered image with border and zoom factor applied
     */
    public BufferedImage renderScreen(BufferedImage scr)
    {
        // Renders at the current zoom factor.
        return renderScreen(scr, getZoomfactor());
    }

    /**
     *
     * Renders the screen shot to the specified zoom factor size
     *
     * @param scr
     *            The image to be rendered
     * @param ZFactor
     *            The size to rendered the image to
     * @return The rendered image at the provided zoom factor
     */
    public BufferedImage renderScreen(BufferedImage scr, double ZFactor)
    {
        // The sizes are truncated to whole pixels: 97 wide at 0.5 gives 48.5, which becomes 48.
        int width = (int) (scr.getWidth() * ZFactor);
        int height = (int) (scr.getHeight() * ZFactor);

        AffineTransform at = new AffineTransform();
        at.scale(ZFactor, ZFactor);

        BufferedImageOp biop = new AffineTransformOp(at,
                AffineTransformOp.TYPE_BICUBIC);

        BufferedImage biNew;

        try
        {
            // With a border, the canvas is the scaled size plus the border on each side plus 4
            // pixels of padding, so a 160x120 image with a 1-pixel border needs 166x126.
            // Graphics2D scales the image by drawing it to a target size, and biop is not used on
            // this path.
            if (m_widthBorder > 0)
            {
                int offset_x = 0, offset_y = 0;

                biNew = new BufferedImage(width + m_widthBorder * 2 + 4, height
                        + m_widthBorder * 2 + 4, scr.getType());

                Graphics2D grph = biNew.createGraphics();

                grph.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BICUBIC);

                // fill in the border and the background
                grph.setColor(Color.white);
                // Fills the whole canvas first, so the padding between the frame and the image
                // comes out white.
                grph.fill(new Rectangle2D.Double(0, 0,
                        biNew.getWidth(), biNew.getHeight()));

                // Integer division places the frame at 0,0 for a 1-pixel border. A 165x125
                // rectangle is stroked on the 166x126 canvas, and the stroke is centred on the
                // path.
                Rectangle2D rect = new Rectangle2D.Double(m_widthBorder / 2,
                        m_widthBorder / 2,
                        width + m_widthBorder + 4,
                        height + m_widthBorder + 4);

                grph.setStroke(new BasicStroke(m_widthBorder));
                grph.setColor(m_colorBorder);
                grph.draw(rect);

                // With border 1, these offsets place the image at 3,3, inside the frame and the
                // padding.
                offset_x = 2;
                offset_y = 2;

                int screenImageWidth = (int) (scr.getWidth(this) * ZFactor);
                grph.drawImage(scr, m_widthBorder + offset_x, m_widthBorder
                        + offset_y, screenImageWidth + offset_y,
                        (int) (scr.getHeight(this) * ZFactor),
                        this);

                grph.dispose();
            }
            else
            {
                // Without a border, the bicubic transform op scales the image alone; a null
                // destination makes the op create the output image.
                biNew = biop.filter(scr, null);
            }

            return biNew;
        }
        catch (OutOfMemoryError error)
        {
            biNew = null;
            scr.flush();
            scr = null;
            at = null;
            biop = null;
            throw error;
        }
    }

    /**
     * Guarded by the synchronized accessors; setScreenShot holds it true only while it swaps the
     * image.
     */
    private boolean m_busy = false;

    public synchronized void setBusy(boolean bBusy)
    {
        m_busy = bBusy;
    }

    public synchronized boolean isBusy()
    {
        return m_busy;
    }

    public void setScreenShot(BufferedImage scr)
    {
        setBusy(true);
        // A null image is replaced by a white 25x15 placeholder compatible with gc. This does not
        // refresh the icon; displayScreen has to be called for that.
        if (scr == null)
        {
            scr = gc
                    .createCompatibleImage(25, 15);
            Graphics2D grph = scr.createGraphics();
            grph.setColor(Color.white);
            grph.fill(new Rectangle2D.Double(0, 0, scr.getWidth(), scr
                    .getHeight()));
            grph.dispose();
        }

        m_screen = scr;
        setBusy(false);
    }

    public BufferedImage getScreenShot()
    {
        return m_screen;
    }

    public void displayScreen()
    {
        // Renders a new scaled image on every call, so zoom or border changes show here.
        setIcon(new ImageIcon(renderScreen(m_screen)));

        setBorder(BorderFactory.createLineBorder(Color.WHITE));
    }

    // action listener
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        // Focus is requested for every action command, not just selection commands.
        requestFocusInWindow();

        if ("Selected Screen Shot".equals(cmd))
        {
            Object tempObj = e.getSource();
            if (tempObj instanceof CalcScreen)
            {
                CalcScreen tempScreen = (CalcScreen) tempObj;
                // Deselects only when another screen sends the event and this one is selected, so
                // the sender keeps its own selection.
                if (this != tempScreen && f_selected)
                {
                    f_selected = false;
                    displayScreen();
                }
            }
        }
    }

    /**
     * This method is invoked by the Drag subsystem to let us know when the user has initiated a drag gesture over a drag
     * source.
     *
     * For this class, the gesture will launch the DnD operation of a selected Calculator screen shot
     */
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent)
    {
        ImageSelection imageSelection;

        // A drag starts only when exactly one shot is selected in ScreenShotWindow. That shot,
        // which may not be this label, is rendered at its own zoom factor, placed on the clipboard
        // and dragged as a copy with this label as the source listener.
        if (ScreenShotWindow.getInstance().getSelectedScreenShots().length == 1)
        {
            imageSelection = new ImageSelection(ScreenShotWindow
                    .getInstance().getSelectedScreenShot()
                    .renderScreen(ScreenShotWindow.getInstance()
                            .getSelectedScreenShot().getScreenShot()));
            clipboard.setContents(imageSelection, imageSelection);

            dragGestureEvent.startDrag(DragSource.DefaultCopyDrop,
                    imageSelection, this);

            imageSelection = null;
        }
    }

    public void dragEnter(DragSourceDragEvent dragSourceDragEvent)
    {
    }

    public void dragOver(DragSourceDragEvent dragSourceDragEvent)
    {
    }

    public void dropActionChanged(DragSourceDragEvent dropTargetDragEvent)
    {
        if (dropTargetDragEvent.getDropAction() == DnDConstants.ACTION_NONE)
        {
        }
    }

    public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent)
    {
    }

    public void dragExit(DragSourceEvent dragSourceEvent)
    {
    }

    /**
     * Unlike setBorderWidth and setBorderColor, this redraws at once; the border setters only take
     * effect at the next displayScreen.
     */
    public void setZoomfactor(double zoomfactor)
    {
        this.zoomfactor = zoomfactor;
        displayScreen();
    }

    public double getZoomfactor()
    {
        return zoomfactor;
    }

    public void setBorderWidth(int widthBorder)
    {
        m_widthBorder = widthBorder;
    }

    public void setBorderColor(Color colorBorder)
    {
        m_colorBorder = colorBorder;
    }

    public Color getBorderColor()
    {
        return m_colorBorder;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
    }

    /**
     * Registers this label for mouse, key and focus events; the matching handlers are empty.
     */
    public void addListeners()
    {
        addMouseListener(this);
        addKeyListener(this);
        addFocusListener(this);
    }

    public void removeListeners()
    {
        removeMouseListener(this);
        removeFocusListener(this);
    }

    public void setDefaultName(String defaultName)
    {
        DateFormat dateFormat = getDateFormat();
        Date date = new Date();
        // Builds the date prefix, the given prefix and a three-digit number. In an English locale
        // with the counter at 7 and the prefix "Shot", the name follows "MM-dd-yyyy Shot007". From
        // 1000 upward the number is not padded.
        DefaultName = dateFormat.format(date) + " ";

        String number = Integer.toString(index);

        if (number.length() == 1)
        {
            number = "00" + number;
        }
        else if (number.length() == 2)
        {
            number = "0" + number;
        }

        DefaultName += defaultName + number;
        index++;
    }

    /**
     *
     * @return the date format based on user country and locale
     */
    public static DateFormat getDateFormat()
    {
        // After lowercasing, only "en", "en_us" and "en-us" put the month first; every other
        // locale, including "en_gb", gets day-month-year.
        String currentLanguage = UserPropertyManagement.getLocale()
                .toLowerCase();
        DateFormat dateFormat;

        if (currentLanguage.equals("en") || currentLanguage.equals("en_us")
                || currentLanguage.equals("en-us"))
        {
            dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        }
        else
        {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        }
        return dateFormat;
    }

    public String getDefaultName()
    {
        return DefaultName;
    }

    public void setGivenName(String givenName)
    {
        String title = givenName;
        String title_no_ext = null;

        int i = title.lastIndexOf('.');

        // The extension is stripped only when the last dot is neither the first nor the last
        // character, so ".png" and "shot." stay whole while "a.b.png" becomes "a.b".
        if (i > 0 && i < title.length() - 1)
        {
            title_no_ext = title.substring(0, i);
        }
        else
        {
            title_no_ext = title;
        }

        final int maxLength = 30;

        // Long names keep their last 27 characters behind "...", so the result is exactly 30; a
        // 40-character name loses its first 13 characters.
        if (title_no_ext.length() > maxLength)
        {
            title_no_ext = title_no_ext.substring(title_no_ext.length()
                    - (maxLength - 3), title_no_ext.length());
            title_no_ext = "..." + title_no_ext;
        }

        GivenName = title_no_ext;
    }

    public void flush()
    {
        m_screen.flush();
    }

    public void dispose()
    {
        // After this the label has no image or configuration, so rendering, flushing or a null
        // setScreenShot can no longer work.
        m_screen = null;
        gc = null;
    }

    public String getGivenName()
    {
        return GivenName;
    }

    /**
     * @return the file path of the screen shot
     */
    public String getFileNamePath()
    {
        return FilePath;
    }

    /**
     * Stores the file path of the screen shot
     *
     * @param filepath
     *            The screen shot file including path
     */
    public void setFileNamePath(String filepath)
    {
        FilePath = filepath;
    }

    /**
     *
     * The flag to set if the screen shot has been saved or not
     *
     * @param saved
     *            the saved to set
     */
    public void setSaved(boolean saved)
    {
        this.saved = saved;
    }

    /**
     * @return the saved
     */
    public boolean isSaved()
    {
        return saved;
    }

    /**
     * @param singleZoomFactor
     *            the singleZoomFactor to set
     */
    protected void setSingleZoomFactor(double singleZoomFactor)
    {
        this.singleZoomFactor = singleZoomFactor;
    }

    /**
     * @return the singleZoomFactor
     */
    protected double getSingleZoomFactor()
    {
        return singleZoomFactor;
    }

    /**
     * @param thumbnailsZoomFactor
     *            the thumbnailsZoomFactor to set
     */
    protected void setThumbnailsZoomFactor(double thumbnailsZoomFactor)
    {
        this.thumbnailsZoomFactor = thumbnailsZoomFactor;
    }

    /**
     * @return the thumbnailsZoomFactor
     */
    protected double getThumbnailsZoomFactor()
    {
        return thumbnailsZoomFactor;
    }

    /**
     * @param newBuffImage
     *            the new image
     */
    public void setBiNew(BufferedImage newBuffImage)
    {
        // Stored only through this setter; renderScreen builds its own local image and never
        // assigns this field.
        this.biNew = newBuffImage;
    }

    /**
     * @return the new image
     */
    public BufferedImage getBiNew()
    {
        return biNew;
    }
}
