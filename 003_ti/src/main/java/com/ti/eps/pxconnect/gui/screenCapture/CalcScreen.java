/*
 * Shows a screenshot as a label icon: setScreenShot stores the unscaled image in m_screen, and
 * displayScreen renders it through renderScreen, which scales it by zoomfactor and, when the
 * border width is positive, frames it on a white canvas. The zoom and border setters store their
 * value and re-render at once, so the icon always matches the current settings. A drag gesture
 * renders the image again, places it on the system clipboard and starts a copy drag. An instance
 * that receives another screen's "Selected Screen Shot" action clears its own selection. A static
 * counter numbers default names across all instances.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Display a screenshot which can be zoomed and
 * have a border added.
 *
 */
public class CalcScreen
  extends JLabel
  implements MouseListener, KeyListener, FocusListener, ActionListener, 
             DragGestureListener, DragSourceListener {
    /**
     * The unscaled source. Every render starts from it, so repeated zoom changes never scale an
     * already scaled image.
     */
    protected BufferedImage m_screen;           //holds screenshot
    /**
     * Result of the last displayScreen; its pixels back the label's icon.
     */
    protected BufferedImage m_screenRendered;   //holds zoomed screenshot
    /**
     * Multiplies both dimensions; for example, 2.0 turns a 96x64 image into 192x128. It must be
     * positive, because a zero factor gives a non-invertible transform, which AffineTransformOp
     * rejects.
     */
    protected double zoomfactor = 1;            //zoom factor
    protected DragSource dragSource = new DragSource();
    protected DragGestureRecognizer recognizer;

    protected Color m_colorBorder = Color.black;    //color of added border
    protected Color m_selectedColor = Color.RED;    //color of selected border
    /**
     * At 0 or below, renderScreen skips the frame and padding and only scales the image.
     */
    protected int m_widthBorder = 1;                //width of added border
    /**
     * Package-private so subclasses in this package can set it; actionPerformed clears it when
     * another screen is selected.
     */
    boolean f_selected = false;     //if this ss was selected
    private String DefaultName = "";
    private String GivenName = "";
    private String FilePath = "";
    /**
     * Shared by every instance; each setDefaultName call reads it and then increments it.
     */
    static int index = 1;
    private boolean saved = false;
    
    protected Clipboard clipboard = getToolkit().getSystemClipboard();

    public CalcScreen(BufferedImage bi) {
        Init(bi);
    }

    /**
     * The drag recognizer is created before the first render and reports to this object; mouse,
     * key and focus handlers receive events only after addListeners is called.
     */
    protected void Init(BufferedImage scr) {
        setVerticalTextPosition(JLabel.BOTTOM);
        setHorizontalTextPosition(JLabel.CENTER);
        setBackground(Color.blue);
        setFocusable(true);

        //Create a drag source and a DragGestureRecognizer.
        recognizer =
            dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
                                                          this);
        setScreenShot(scr);
        setFocusable(true);

    }

    /**
     * Scale a screenshot by the zoom factor and, if a border width
     * is set, draw it on a white background inside a border.
     *
     * @param scr   source screenshot
     * @return  scaled screenshot with border added
     */
    public BufferedImage renderScreen(BufferedImage scr) {
        //scale image
        int width = (int) (scr.getWidth() * getZoomfactor());
        int height = (int) (scr.getHeight() * getZoomfactor());

        //set affine transform to scale image
        AffineTransform at = new AffineTransform();
        at.scale(zoomfactor, zoomfactor);

        // Nearest-neighbour sampling copies whole pixels, so enlarged screenshots keep hard edges
        // instead of being blurred.
        BufferedImageOp biop = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        BufferedImage biNew;

        if (m_widthBorder > 0) {
            int offset_x = 0;
            int offset_y = 0;
            
            //create buffered image with required size
            biNew = new BufferedImage(width + m_widthBorder * 2 + 4,
                                      height + m_widthBorder * 2 + 4,
                                      scr.getType());
            Graphics2D grph = biNew.createGraphics();
            grph.setColor(Color.white);
            // White fill first, so the padding between frame and image shows white.
            grph.fill(new Rectangle2D.Double(0.0, 0.0, biNew.getWidth(), biNew.getHeight()));

            //draw the rectangle
            Rectangle2D rect = new Rectangle2D.Double(m_widthBorder/2,
                    m_widthBorder/2,
                    width+m_widthBorder+4,
                    height+m_widthBorder+4);
            grph.setStroke(new BasicStroke(m_widthBorder));
            grph.setColor(m_colorBorder);
            grph.draw(rect);

            offset_x = 2;
            offset_y = 2;
            // Drawn after the frame so the frame cannot overlap the image; the op scales it while
            // drawing, at origin border+2, e.g. (3,3) for border 1.
            grph.drawImage(scr, biop, m_widthBorder+offset_x, m_widthBorder+offset_y);
            grph.dispose();
        }
        else {
            //no border filter source image
            biNew = biop.filter(scr, null);
        }

        return biNew;
    }
    
    /**
     * Set true for the duration of setScreenShot; the synchronized accessors make the latest value
     * visible to other threads.
     */
    private boolean m_busy = false;
    
    public synchronized void setBusy(boolean busy) {
        m_busy = busy;
    }
    
    public synchronized boolean isBusy() {
        return m_busy;
    }
    
    //set the screen shot
    public void setScreenShot(BufferedImage scr) {
        setBusy(true);
        if (scr == null) {
            // A null image is replaced by a 25x15 white one-bit placeholder, so rendering always
            // has a source.
            scr = new BufferedImage(25, 15, BufferedImage.TYPE_BYTE_BINARY);
            Graphics2D grph = scr.createGraphics();
            grph.setColor(Color.white);
            grph.fill(new Rectangle2D.Double(0.0, 0.0, scr.getWidth(), scr.getHeight()));
            grph.dispose();
        }
        m_screen = scr;
        
        // Must follow the assignment, because displayScreen renders m_screen.
        displayScreen();
        setBusy(false);
    }

    public BufferedImage getScreenShot() {
        return m_screen;
    }

    //scale and add border to screenshot, then display it.
    public void displayScreen() {
        m_screenRendered = renderScreen(m_screen);
        setIcon(new ImageIcon(m_screenRendered));
        // A Swing line border around the label, separate from the frame drawn into the pixels.
        setBorder(BorderFactory.createLineBorder(Color.WHITE));
    }

    //another screenshot has been selected
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Only a selection broadcast from a different CalcScreen matters here; this screen drops
        // its own selection and redraws, and the sender is left unchanged.
        if ("Selected Screen Shot".equals(cmd)) {
            //deselect any others
            Object tempObj = e.getSource();
            if (tempObj instanceof CalcScreen) {
                CalcScreen tempScreen = (CalcScreen) tempObj;
                if (this != tempScreen) {
                    if (f_selected) {
                        f_selected = false;
                        displayScreen();
                    }
                }
            }
            
        }
    }

    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
        // Rendered again at the current zoom and border, so the dragged and clipboard image
        // matches what is displayed; the same selection serves as clipboard contents and owner.
        BufferedImage bi = renderScreen(m_screen);
        //Clipboard transfer
        ImageSelection imageSelection = new ImageSelection(bi);
        clipboard.setContents(imageSelection, imageSelection);
        dragGestureEvent.startDrag(DragSource.DefaultCopyDrop,
                                   imageSelection, this);
    }

    public void dragEnter(DragSourceDragEvent dragSourceDragEvent) {
    }

    public void dragOver(DragSourceDragEvent dragSourceDragEvent) {
    }

    public void dropActionChanged(DragSourceDragEvent dropTargetDragEvent) {
        if (dropTargetDragEvent.getDropAction() == DnDConstants.ACTION_NONE) {
        }
    }

    public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {
    }

    public void dragExit(DragSourceEvent dragSourceEvent) {
    }

    /**
     * Each setter stores its value and re-renders at once, so there is no separate refresh call.
     */
    public void setZoomfactor(double zoomfactor) {
        this.zoomfactor = zoomfactor;
        displayScreen();
    }

    public double getZoomfactor() {
        return zoomfactor;
    }
    
    //set border parameters, then refresh display
    public void setBorderWidth(int widthBorder) {
        m_widthBorder = widthBorder;
        displayScreen();
    }

    public void setBorderColor(Color colorBorder) {
        m_colorBorder = colorBorder;
        displayScreen();
    }

    public Color getBorderColor() {
        return m_colorBorder;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Registers this object for its own mouse, key and focus events; the handlers here are empty
     * and only subclass overrides act on them.
     */
    public void addListeners() {
        addMouseListener(this);
        addKeyListener(this);
        addFocusListener(this);
    }

    /**
     * Removes the mouse and focus listeners added by addListeners.
     */
    public void removeListeners() {
        removeMouseListener(this);
        removeFocusListener(this);
    }

    /**
     * Pads the counter to three digits: with prefix "Screen", 7 gives "Screen007", 42 gives
     * "Screen042", and 1000 gives "Screen1000" unpadded. Each call consumes a number, even a
     * repeated call on the same instance.
     */
    public void setDefaultName(String defaultName) {
        String number = Integer.toString(index);
        if(number.length()==1) number = "00"+ number;
        else if(number.length()==2) number = "0"+number ;
         
        DefaultName = defaultName + number;
        index++;       
    }

    public String getDefaultName() {
        return DefaultName;
    }

    /**
     * Strips an extension only when the last dot is neither the first nor the last character:
     * "shot.png" becomes "shot", while ".hidden" and "name." stay whole. Names longer than 15
     * characters become their first 12 plus "...", e.g. "calculator_screen_01" becomes
     * "calculator_s...".
     */
    public void setGivenName(String givenName) {
        String title = givenName;
        String title_no_ext = null;
        int i = title.lastIndexOf('.');
        if(i > 0 && i < title.length() - 1)
            title_no_ext = title.substring(0, i);
        else
            title_no_ext = title;
            
        //shorten long names
        if(title_no_ext.length()>15){
            
            title_no_ext = title_no_ext.substring(0, 12);
            title_no_ext += "...";
        }    
        GivenName = title_no_ext;
    }

    public String getGivenName() {
        return GivenName;
    }

    public String getFileNamePath() {
        return FilePath;
    }

    public void setFileNamePath(String filepath) {
        FilePath = filepath;
    }

    /**
     * Only stored here; nothing in this class reads it except isSaved.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isSaved() {
        return saved;
    }
}
