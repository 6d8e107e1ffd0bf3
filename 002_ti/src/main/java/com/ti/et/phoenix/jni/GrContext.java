/*
 * Wraps a Java2D Graphics2D as a drawing context paired with a native counterpart. The constructor
 * registers with native code through CreateGrContext and keeps the returned int handle; the
 * instance methods take integer-coded fonts, pens, colors, flags and pixel arrays and turn them
 * into Graphics2D calls. A caller brackets drawing with begin and end: begin saves the current
 * transform, setWindow translates from that saved transform, and end restores it. Fonts are packed
 * ints that makeFont decodes into family, style and size, resolved against two static four-style
 * font families and cached per instance. Static helpers supply a context for text metrics when no
 * component is being painted.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Holds one Graphics2D target plus the current font code and saved transform; most drawing methods
 * dereference mGraphics without a null check, so setGraphics or the offscreen factory must supply
 * one first.
 */
public class GrContext {
    private static final Logger LOG = Logger.getLogger("GrContext");

    /**
     * Font sizes in points; FONT_MEDIUM also replaces a size of 0 and becomes the fixed size when
     * the print-all attribute is set.
     */
    public static int FONT_SMALL = 10;
    public static int FONT_MEDIUM = 11;
    public static int FONT_LARGE = 12;

    /**
     * Pixels subtracted from the rectangle height to get the vertical gradient's end point in
     * fillRectGradient.
     */
    public static int HEIGHT_GRADIENT_ADJUSTMENT = 2;
    /**
     * Points added to every decoded font size in getFont, except when the print-all attribute
     * forces FONT_MEDIUM.
     */
    public static int FONT_SIZE_ADJUSTMENT = 6;
    public static int FONT_SIZE_ADJUSTMENT_DEVICE = 4;

    /**
     * Shared across all instances and loaded at most once by InitFonts, each only while it is
     * still null.
     */
    private static Font FONT_PHOENIX_REGULAR;
    private static Font FONT_PHOENIX_BOLD;
    private static Font FONT_PHOENIX_BOLD_ITALIC;
    private static Font FONT_PHOENIX_ITALIC;

    /**
     * Ordered regular, bold, italic, bold-italic so getFont can index it by the two-bit style
     * code.
     */
    private static Font[] FONT_FAMILY_PHOENIX;

    private static Font FONT_PARK_CENTRAL_REGULAR;
    private static Font FONT_PARK_CENTRAL_BOLD;
    private static Font FONT_PARK_CENTRAL_ITALIC;
    private static Font FONT_PARK_CENTRAL_BOLD_ITALIC;
    private static Font[] FONT_FAMILY_PARK_CENTRAL;

    /**
     * Per-instance cache of derived fonts keyed by family, AWT style and final size; created in
     * InitFonts, so makeFont needs InitFonts to have run first.
     */
    private HashMap<String, Font> fontCache;

    private Graphics2D mGraphics;
    /**
     * Transform captured by begin; setWindow and end both reset to it.
     */
    private AffineTransform mSavedTransform;

    /**
     * Handle returned by the native CreateGrContext; exposed through getGC and handed out by
     * GetStaticGRContext.
     */
    private int mGCJava;
    /**
     * Packed font code from the last setFont call; drawString rebuilds its font from this value.
     */
    private int mCurrentFont;
    private int iDocumentFontAdjustment;

    /**
     * Set by CreateOffscreenGrContext; when present, StretchBlit can read pixels from it and
     * setWindow subtracts the card insets.
     */
    BufferedImage mOffscreenImage;

    /**
     * When true, setWindow shifts the origin up by the card's top and bottom insets even without
     * an offscreen image.
     */
    private boolean remove23Pixels;

    // native methods
    public static native void GCManagerInit();

    /**
     * Native registration; its int result becomes mGCJava.
     */
    private native int CreateGrContext(int iGCJava);

    /**
     * Loads the two font families on first use and gives this instance an empty font cache. The
     * null checks make later constructions reuse the loaded fonts, while each instance still
     * starts its own cache. The font names come from MessageUtils keys rather than being fixed
     * here.
     */
    public void InitFonts()
    {
        // Use MessageUtils to find Font names
        if(FONT_PHOENIX_REGULAR == null)
        {
            FONT_PHOENIX_REGULAR = loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
        }
        if(FONT_PHOENIX_BOLD == null)
        {
            FONT_PHOENIX_BOLD = loadFont(MessageUtils.lookupMessage("app.font.sansSerif.bold"));
        }
        if(FONT_PHOENIX_BOLD_ITALIC == null)
        {
            FONT_PHOENIX_BOLD_ITALIC = loadFont(MessageUtils.lookupMessage("app.font.sansSerif.boldItalic"));
        }
        if(FONT_PHOENIX_ITALIC == null)
        {
            FONT_PHOENIX_ITALIC = loadFont(MessageUtils.lookupMessage("app.font.sansSerif.italic"));
        }
        if(FONT_FAMILY_PHOENIX == null)
        {
            // Built after its four members so the array holds the loaded fonts; the order matches
            // the style indices used in getFont.
            FONT_FAMILY_PHOENIX = new Font[]{ FONT_PHOENIX_REGULAR, FONT_PHOENIX_BOLD, FONT_PHOENIX_ITALIC, FONT_PHOENIX_BOLD_ITALIC };
        }
       if(FONT_PARK_CENTRAL_REGULAR == null)
        {
            FONT_PARK_CENTRAL_REGULAR = loadFont(MessageUtils.lookupMessage("app.font.serif.regular"));
        }
       if(FONT_PARK_CENTRAL_BOLD == null)
       {
           FONT_PARK_CENTRAL_BOLD = loadFont(MessageUtils.lookupMessage("app.font.serif.bold"));
       }
       if(FONT_PARK_CENTRAL_ITALIC == null)
       {
           FONT_PARK_CENTRAL_ITALIC = loadFont(MessageUtils.lookupMessage("app.font.serif.italic"));
       }
       if(FONT_PARK_CENTRAL_BOLD_ITALIC == null)
       {
           FONT_PARK_CENTRAL_BOLD_ITALIC = loadFont(MessageUtils.lookupMessage("app.font.serif.boldItalic"));
       }
       if(FONT_FAMILY_PARK_CENTRAL == null)
       {
           FONT_FAMILY_PARK_CENTRAL = new Font[]{FONT_PARK_CENTRAL_REGULAR, FONT_PARK_CENTRAL_BOLD, FONT_PARK_CENTRAL_ITALIC, FONT_PARK_CENTRAL_BOLD_ITALIC  };
       }
       // Replaced on every call, so calling InitFonts again drops any fonts derived so far.
       fontCache = new HashMap<String, Font>();
    }

    /**
     * Builds a context that draws into an opaque three-byte BGR image of the given size, so
     * StretchBlit can later read pixels back from it. The instance is not returned here; the
     * handle passed in goes to the native CreateGrContext through the constructor.
     */
    static public void CreateOffscreenGrContext(int _iGCJava, int width, int height) {
        GrContext oGC = new GrContext(_iGCJava);
        oGC.mOffscreenImage = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        oGC.mGraphics = oGC.mOffscreenImage.createGraphics();
    }

    /**
     * Registers with native code first, then loads fonts; no Graphics2D is attached yet, so
     * drawing calls need setGraphics or an offscreen image before use.
     */
    public GrContext(int _iGCJava) {
        mGCJava = CreateGrContext(_iGCJava);
        InitFonts();
    }

    public int getGC() {
        return mGCJava;
    }

    public void copyGraphics() {
    }

    static public void DrawPixelBuffer(GrContext srcGC, int srcX, int srcY, int srcWidth, int srcHeight, GrContext dstGC, int dstX, int dstY, int dstWidth, int dstHeight) {
    }

    /**
     * Copies a region of the source's offscreen image, scaled to the destination size, onto the
     * destination's graphics. The source must have an offscreen image and the region must lie
     * inside it, since getSubimage throws otherwise; the sub-image shares the source raster rather
     * than copying it. Example: a 100x50 source region with dstWidth 200 and dstHeight 100 appears
     * at twice the size at (dstX, dstY), moved further by any translation on the destination
     * graphics.
     */
    static public void StretchBlit(GrContext srcGC, int srcX, int srcY, int srcWidth, int srcHeight, GrContext dstGC, int dstX, int dstY, int dstWidth, int dstHeight) {
        BufferedImage oSubImage = srcGC.mOffscreenImage.getSubimage(srcX, srcY, srcWidth, srcHeight);

        Image oScaledImage =  oSubImage.getScaledInstance(dstWidth, dstHeight, 4);

        dstGC.mGraphics.drawImage(oScaledImage, dstX, dstY, null);
    }

    // Shared context used for metrics and bitmap creation when no physical
    // graphics context is available.
    private static GrContext StaticInstanceForMetrics = null;
    /**
     * Creates the shared metrics context once; later calls do nothing. It works from a copy of the
     * given Graphics reset to an identity transform, so metrics ignore the caller's scaling or
     * translation, and it passes 0 as the native handle argument.
     */
    public static void CreateStaticGRContext (Graphics fromGraphics) {

        if (StaticInstanceForMetrics == null) {

            Graphics2D myGraphics2D = (Graphics2D) fromGraphics.create();

            AffineTransform Tx = new AffineTransform();
            myGraphics2D.setTransform (Tx);

            StaticInstanceForMetrics = new GrContext(0);
            StaticInstanceForMetrics.setGraphics(myGraphics2D);

            myGraphics2D.dispose();
        }
    }

    /**
     * Returns the native handle of the context that text measurement should use, trying in turn:
     * the shared metrics context; the current document context when no document controller has
     * focus; in the publish view, the current card viewer's context or else the document context;
     * otherwise the focused card viewer's context. Any exception prints a message and yields 0.
     */
    public static int GetStaticGRContext() {

        try {

            if (StaticInstanceForMetrics != null) {
                return StaticInstanceForMetrics.mGCJava;
            }

            IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();

            DocController mWnd = mApp.focusManager().getCurrentDocController();
            if (mWnd == null) {
                return mApp.getCurrentDocContext().getGC();
            }

            if (mWnd.getCardViewer().getContentPane() instanceof PublishViewPanel) {
                PublishViewPanel publishPanel = mWnd.getPublishViewPanel();
                if (publishPanel.getPagePanel().getCurrentCardViewer() != null) {
                    return publishPanel.getPagePanel().getCurrentCardViewer().getGraphingContext().getGC();
                }
                GrContext mGraphingContext = mApp.getCurrentDocContext();
                // Metrics calls such as getFontHeight need a Graphics2D, so a detached image
                // graphics is attached before the handle is handed out.
                if(mGraphingContext.getGraphics() == null)
                    mGraphingContext.setGraphics(createTempGraphics());
                return mApp.getCurrentDocContext().getGC();
            } else {
                return mWnd.getCardViewer().graphicsContext().getGC();
            }
        } catch (Exception e) {
            System.out.println("ERROR: Exception getting static Gr Context.");
        }

        return 0;
    }

    /**
     * Create an off screen Graphics that is not tied to any particular JComponent.
     * The Graphics can be used to generate off screen images.
     *
     * @return Graphics2D new context backed by an opaque RGB image
     */
    public static Graphics2D createTempGraphics () {
        // Drawing beyond 320x240 pixels falls outside the backing image and is lost; TYPE_INT_RGB
        // has no alpha channel and starts black, so translucent drawing blends onto black.
        BufferedImage temporaryImage = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        return temporaryImage.createGraphics();
    }

    /**
     * Same fallback order as GetStaticGRContext but returns the object itself, has no publish view
     * branch and lets exceptions propagate.
     */
    public static GrContext getStaticInstanceForMetrics () {

        if (StaticInstanceForMetrics != null) {
            return StaticInstanceForMetrics;
        }

        IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();

        DocController mWnd = mApp.focusManager().getCurrentDocController();
        if (mWnd == null) {
            return mApp.getCurrentDocContext();
        }
        else{
            return mWnd.getCardViewer().graphicsContext();
        }
    }


    /**
     * Must be called before setWindow or end, since both restore mSavedTransform; returns 1 when a
     * Graphics2D is attached and antialiasing was enabled, 0 when there is nothing to draw on.
     */
    public int begin() {
        if (mGraphics != null) {
            mSavedTransform = mGraphics.getTransform();

            setAntialiasing(1);
            return 1;
        }

        return 0;
    }

    /**
     * Restores the transform saved by begin, undoing any setWindow translation, and syncs the
     * toolkit so pending drawing reaches the screen.
     */
    public void end() {
        if (mGraphics != null) {
            mGraphics.setTransform(mSavedTransform);
            Toolkit.getDefaultToolkit().sync();
        }
    }

    /**
     * Moves the drawing origin to (x, y) relative to the transform saved by begin, not the current
     * one, so consecutive calls do not add up. For offscreen or remove23Pixels contexts y is first
     * reduced by the card's top plus bottom insets; for example insets of 20 and 3 turn y = 50
     * into 27.
     */
    public void setWindow(int x, int y, int w, int h) {
        if(mOffscreenImage != null || isRemove23Pixels())
            y -= ApplWrapper.getCardResolution().getInsetTop() + ApplWrapper.getCardResolution().getInsetBottom();
        mGraphics.setTransform(mSavedTransform);
        mGraphics.translate(x, y);
    }

    /**
     * Modes 1 and 2 both set a plain rectangular clip in the current user space; any other mode
     * sets an empty clip, so later drawing is suppressed.
     */
    public void setClipRect(int x, int y, int w, int h, int mode) {
        if (mode == 1) {
            mGraphics.setClip(x, y, w, h);
        } else if (mode == 2) {
            mGraphics.setClip(x, y, w, h);
        } else {
            mGraphics.setClip(0, 0, 0, 0);
        }
    }

    public void setColorRGB(int r, int g, int b) {
        mGraphics.setColor(new Color(r, g, b));
    }

    /**
     * Maps 0..255 to the 0.0..1.0 range AlphaComposite expects, for example 128 becomes about
     * 0.502; values outside 0..255 make getInstance throw IllegalArgumentException. The composite
     * stays in effect for all later drawing until changed.
     */
    public void setAlpha(int alpha){
        float myAlpha = alpha; // alpha is 0 to 255
        myAlpha = (float) (myAlpha/255.0);
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, myAlpha);
        mGraphics.setComposite(ac);
    }

    /**
     * Any positive value turns shape antialiasing on; 0 or a negative value turns it off. The
     * separate text antialiasing hint is not touched.
     */
    public void setAntialiasing(int antialiasing) {
        if (antialiasing > 0) {
            mGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            mGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
    }

    /**
     * Stores the packed code for drawString and the metrics methods, and applies the decoded font
     * immediately.
     */
    public void setFont(int font) {
        mCurrentFont = font;
        mGraphics.setFont(makeFont(font));
    }

    public void setDocumentFontAdjustment(int fontSizeAdjustment) {
        iDocumentFontAdjustment = fontSizeAdjustment;
    }

    /**
     * Maps the width code to a pixel width (1 to 3, 2 to 5, 3 to 7, anything else to 1) and the
     * style code to a stroke: 1 is dotted with one width on and two off, 2 is dashed with three
     * widths on and two off, anything else solid. Example: setPen(1, 2) gives width 3 with 9
     * pixels drawn and 6 skipped.
     */
    public void setPen(int penwidth, int penstyle) {
        float width;
        switch (penwidth) {
            case 1:
                width = 3;
                break;
            case 2:
                width = 5;
                break;
            case 3:
                width = 7;
                break;
            default:
                width = 1;
                break;
        }

        switch (penstyle) {
            case 1:
                // Butt caps keep each dash exactly its array length, and the pattern restarts at
                // phase 0 on every new shape.
                float dot[] = {width * 1, width * 2};
                mGraphics.setStroke(new BasicStroke(width,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        1,
                        dot,
                        0));
                break;
            case 2:
                float dash[] = {width * 3, width * 2};
                mGraphics.setStroke(new BasicStroke(width,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        1,
                        dash,
                        0));
                break;
            default:
                mGraphics.setStroke(new BasicStroke(width));
                break;
        }
    }

    /**
     * Draws an icon at (x, y). In device mode the icon arrives as a raw byte buffer from
     * ApplWrapper.GetIcon and is decoded here into a non-premultiplied ARGB image; otherwise a
     * resource ImageIcon is painted.
     */
    public void drawIcon(int moduleID, int iconID, int x, int y, int flags) {
        if(ApplWrapper.isDeviceMode()) {
            int bitsPerPixel = 0;
            int bytesPerRow = 0;
            Image myimage = null;
            int w;
            int h;
            byte[] iconBytes;
            iconBytes = ApplWrapper.GetIcon(moduleID, iconID);

            // The icon header stores little-endian ints: width at bytes 0-3, height at 4-7, bytes
            // per row at 12-15 and bits per pixel at 16-17. Pixel data starts at byte 20. Each
            // byte is masked to its unsigned value before shifting.
            w = ((iconBytes[0] & 0xff) << 0)
                    | ((iconBytes[1] & 0xff) << 8)
                    | ((iconBytes[2] & 0xff) << 16)
                    | ((iconBytes[3] & 0xff) << 24);
            h = ((iconBytes[4] & 0xff) << 0)
                    | ((iconBytes[5] & 0xff) << 8)
                    | ((iconBytes[6] & 0xff) << 16)
                    | ((iconBytes[7] & 0xff) << 24);
            bitsPerPixel = ((int) iconBytes[16] << 0)
                    | ((int) iconBytes[17] << 8);
            bytesPerRow = ((iconBytes[12] & 0xff) << 0)
                    | ((iconBytes[13] & 0xff) << 8)
                    | ((iconBytes[14] & 0xff) << 16)
                    | ((iconBytes[15] & 0xff) << 24);


            // Skips decoding when the icon's rectangle misses the clip, so icons outside it cost
            // only the header parse.
            if (mGraphics.hitClip(x, y, w, h)) {

                // create ARGB data
                int[] v = new int[w * h];
                // Wraps the array directly; each decoded pixel is written as one packed int in
                // row-major order, with j as the write position.
                DataBuffer dataBuffer = new DataBufferInt(v, w*h);


                // create the image
                ColorModel cm = ColorModel.getRGBdefault();

                // Read position into the pixel data, which begins after the 20-byte header. Alpha
                // values sit in a separate plane that starts h * bytesPerRow bytes after the
                // matching color data.
                int i = 20;//sizeof(BMPINFO);
                int j = 0;
                for(int y2 = 0; y2 < h; y2++)
                {
                    for(int x2 = 0; x2 < w; x2++)
                    {
                        // Four bits per pixel: each byte holds two pixels, high nibble first, and
                        // the extra x2++ below makes one byte cover two columns. A nibble 0..15 is
                        // scaled to 0..255 by c * 255 / 15, for example 10 gives 170; the nibble
                        // at the same place in the alpha plane is scaled the same way.
                        if(bitsPerPixel == 4) {
                            int c = iconBytes[i] & 0xf0;
                            c /= 16;
                            c = (c * 255 / 15);
                            int alpha = (iconBytes[i + h * bytesPerRow] & 0xf0);
                            alpha /= 16;
                            alpha = (alpha * 255 / 15);

                            int r = c;
                            int g = c;
                            int b = c;
                            dataBuffer.setElem(j++,(r | (g << 8) | (b << 16) | (alpha << 24)));

                            c = iconBytes[i] & 0xf;
                            c = (c * 255 / 15);
                            alpha = (iconBytes[i + h * bytesPerRow] & 0xf);
                            alpha = (alpha * 255 / 15);

                            // The second pixel of the pair keeps full green but scales red and
                            // blue by 9/10, for example 170 becomes 153, giving it a slight green
                            // tint.
                            r = c * 9 / 10;
                            g = c;
                            b = c * 9 / 10;
                            dataBuffer.setElem(j++,(r | (g << 8) | (b << 16) | (alpha << 24)));

                            i++;
                            x2++;
                        }
                        else if(bitsPerPixel == 16) {
                            int r, g, b, alpha;
                            r = ((iconBytes[i + 1] & 0xf8) >> 3) * 255 / 31;
                            g = ((iconBytes[i + 1] & 0x7) << 3 | (iconBytes[i] & 0xe0) >> 5) * 255 / 63;
                            b = ((iconBytes[i] & 0x1f)) * 255 / 31;
                            // Alpha uses one byte per pixel, so the two-byte color offset is
                            // halved: at i = 24 the alpha byte is at 2 + h * bytesPerRow + 20.
                            if(i == 20)
                                alpha = iconBytes[i + h * bytesPerRow];
                            else
                                alpha = iconBytes[(i - 20) / 2 + h * bytesPerRow + 20];
                            dataBuffer.setElem(j++,(alpha << 24 | r << 16 | g << 8 | b));
                            i += 2;
                        }
                        else if(bitsPerPixel == 32) {
                            int r, g, b, alpha;
                            r = iconBytes[i] & 0xff;
                            g = iconBytes[i + 1] & 0xff;
                            b = iconBytes[i + 2] & 0xff;
                            alpha = iconBytes[i + 3] & 0xff;
                            dataBuffer.setElem(j++,(alpha << 24 | r << 16 | g << 8 | b));
                            i += 4;
                        }
                    }
                }
                // Bit masks tell the packed raster where each band sits in an int: red in bits
                // 16-23, green 8-15, blue 0-7 and alpha 24-31, matching the default RGB color
                // model.
                int[] databand = new int[4];
                databand[0] = 0x00ff0000;
                databand[1] = 0x0000ff00;
                databand[2] = 0x000000ff;
                databand[3] = 0xff000000;
                WritableRaster wr = Raster.createPackedRaster(dataBuffer,w,h,w,databand,null);

                // The false flag marks the data as not premultiplied by alpha, so color values are
                // kept as decoded.
                myimage = new BufferedImage(cm,wr,false,null);

                // draw the image !!
                mGraphics.drawImage(myimage, x, y, null);
            }
        }
        else {

            // Desktop path: the icon comes from resources and is painted only if its bounds meet
            // the clip.
            ImageIcon myIcon = ResUtils.getIcon(moduleID, iconID);
            if (mGraphics.hitClip(x, y, myIcon.getIconWidth(), myIcon.getIconHeight()))
                myIcon.paintIcon(null, mGraphics, x, y);
        }
    }

    /**
     * Same decoding as drawIcon, with every color channel inverted as 255 minus its value while
     * alpha is left as decoded.
     */
    public void drawIconInverse(int moduleID, int iconID, int x, int y, int flags) {
        if(ApplWrapper.isDeviceMode()) {
            int bitsPerPixel = 0;
            int bytesPerRow = 0;
            Image myimage = null;
            int w;
            int h;
            byte[] iconBytes;
            iconBytes = ApplWrapper.GetIcon(moduleID, iconID);

            w = ((int) iconBytes[0] << 0)
                    | ((int) iconBytes[1] << 8)
                    | ((int) iconBytes[2] << 16)
                    | ((int) iconBytes[3] << 24);
            h = ((int) iconBytes[4] << 0)
                    | ((int) iconBytes[5] << 8)
                    | ((int) iconBytes[6] << 16)
                    | ((int) iconBytes[7] << 24);
            bitsPerPixel = ((int) iconBytes[16] << 0)
                    | ((int) iconBytes[17] << 8);
            bytesPerRow = ((int) iconBytes[12] << 0)
                    | ((int) iconBytes[13] << 8)
                    | ((int) iconBytes[14] << 16)
                    | ((int) iconBytes[15] << 24);


            if (mGraphics.hitClip(x, y, w, h)) {

                // create ARGB data
                int[] v = new int[w * h];
                DataBuffer dataBuffer = new DataBufferInt(v, w*h);


                // create the image
                ColorModel cm = ColorModel.getRGBdefault();

                int i = 20;//sizeof(BMPINFO);
                int j = 0;
                for(int y2 = 0; y2 < h; y2++)
                {
                    for(int x2 = 0; x2 < w; x2++)
                    {
                        if(bitsPerPixel == 4) {
                            int c = iconBytes[i] & 0xf0;
                            c /= 16;
                            c = (c * 255 / 15);
                            int alpha = (iconBytes[i + h * bytesPerRow] & 0xf0);
                            alpha /= 16;
                            alpha = (alpha * 255 / 15);

                            // In the 4-bit case both pixels of the pair get the 9/10 scaling
                            // before inversion, for example c = 255 gives red and blue 26 and
                            // green 0.
                            int r = 255 - c * 9 / 10;
                            int g = 255 - c;
                            int b = 255 - c * 9 / 10;
                            dataBuffer.setElem(j++,(r | (g << 8) | (b << 16) | (alpha << 24)));

                            c = iconBytes[i] & 0xf;
                            c = (c * 255 / 15);
                            alpha = (iconBytes[i + h * bytesPerRow] & 0xf);
                            alpha = (alpha * 255 / 15);

                            r = 255 - c * 9 / 10;
                            g = 255 - c;
                            b = 255 - c * 9 / 10;
                            dataBuffer.setElem(j++,(r | (g << 8) | (b << 16) | (alpha << 24)));

                            i++;
                            x2++;
                        }
                        else if(bitsPerPixel == 16) {
                            int r, g, b, alpha;
                            r = 255 - ((iconBytes[i + 1] & 0xf8) >> 3) * 255 / 31;
                            g = 255 - ((iconBytes[i + 1] & 0x7) << 3 | (iconBytes[i] & 0xe0) >> 5) * 255 / 63;
                            b = 255 - ((iconBytes[i] & 0x1f)) * 255 / 31;
                            if(i == 20)
                                alpha = iconBytes[i + h * bytesPerRow];
                            else
                                alpha = iconBytes[(i - 20) / 2 + h * bytesPerRow + 20];
                            dataBuffer.setElem(j++,(alpha << 24 | r << 16 | g << 8 | b));
                            i += 2;
                        }
                        else if(bitsPerPixel == 32) {
                            int r, g, b, alpha;
                            r = 255 - (iconBytes[i] & 0xff);
                            g = 255 - (iconBytes[i + 1] & 0xff);
                            b = 255 - (iconBytes[i + 2] & 0xff);
                            alpha = iconBytes[i + 3] & 0xff;
                            dataBuffer.setElem(j++,(alpha << 24 | r << 16 | g << 8 | b));
                            i += 4;
                        }
                    }
                }
                int[] databand = new int[4];
                databand[0] = 0x00ff0000;
                databand[1] = 0x0000ff00;
                databand[2] = 0x000000ff;
                databand[3] = 0xff000000;
                WritableRaster wr = Raster.createPackedRaster(dataBuffer,w,h,w,databand,null);

                myimage = new BufferedImage(cm,wr,false,null);

                // draw the image !!
                mGraphics.drawImage(myimage, x, y, null);
            }
        }
        else {

            ImageIcon myIcon = ResUtils.getIcon(moduleID, iconID);
            if (mGraphics.hitClip(x, y, myIcon.getIconWidth(), myIcon.getIconHeight()))
                myIcon.paintIcon(null, mGraphics, x, y);
        }
    }


    /**
     * Returns one channel of the current color: 0 red, 1 green, 2 blue, anything else 0.
     */
    public int getPenColor(int rgb) {
        switch(rgb) {
            case 0: return mGraphics.getColor().getRed();
            case 1: return mGraphics.getColor().getGreen();
            case 2: return mGraphics.getColor().getBlue();
            default: return 0;
        }
    }

    /**
     * Draws a w by h block of packed ARGB pixels from v at (x, y), optionally rotated about
     * (rot_x, rot_y). Nothing happens when the block misses the clip; the clip test uses the
     * unrotated rectangle.
     */
    public void drawShape(int x, int y, int w, int h, int[] v, int flags, int rot_x, int rot_y) {
        Image myimage = null;
        if (mGraphics.hitClip(x, y, w, h)) {
            // rotate image if necessary
            AffineTransform saveAT = null;
            int rotate = flags & GrContext.ROTATE_MASK;
            int actualX;
            int actualY;
            // The rotation is built on a copy of the current transform: translate to the pivot,
            // rotate, then draw at the offset from the pivot, so the block turns around (rot_x,
            // rot_y). A rotate value other than the three constants still translates but rotates
            // by 0 degrees.
            if (rotate != 0) {
                saveAT = mGraphics.getTransform();

                AffineTransform rotateAT =
                        (AffineTransform) mGraphics.getTransform().clone();

                double rotationDegrees = 0;
                switch(rotate) {
                    case GrContext.ROTATE_CW_180:
                        rotationDegrees = 180;
                        break;
                    case GrContext.ROTATE_CW_270:
                        rotationDegrees = 270;
                        break;
                    case GrContext.ROTATE_CW_90:
                        rotationDegrees = 90;
                        break;
                    default :
                        rotationDegrees = 0;
                        break;
                }

                rotateAT.translate(rot_x, rot_y);
                rotateAT.rotate(Math.toRadians(rotationDegrees));
                mGraphics.setTransform(rotateAT);
                actualX = x - rot_x;
                actualY = y - rot_y;
            }
            else {
                actualX = x;
                actualY = y;
            }

            int numPixels = w * h;
            // Blocks of at most nine pixels without rotation are drawn as filled unit squares
            // instead of building an image, so 3x3 qualifies but 2x5 does not. A pixel value of 0
            // is skipped as transparent, and new Color(pixel) ignores the alpha byte, so the drawn
            // points are opaque.
            if (numPixels <= 9 && rotate == 0) {
                // draw points directly
                Color oldColor = mGraphics.getColor();
                Rectangle2D.Double rect = new Rectangle2D.Double(0,0,1,1);
                int lastColor = 0;
                for (int xx = 0; xx < w; xx++) {
                    for (int yy = 0; yy < h; yy++) {
                        int pixel = v[w * yy + xx];
                        if (pixel != 0) {
                            // A Color is created only when the value changes; lastColor starts at
                            // 0, which is never drawn, so the first visible pixel always sets the
                            // color.
                            if (pixel != lastColor) {
                                lastColor = pixel;
                                mGraphics.setColor(new Color(pixel));
                            }

                            // offset by 0.5 to centre the pixel
                            rect.x = actualX + xx - 0.5;
                            rect.y = actualY + yy - 0.5;
                            mGraphics.fill(rect);
                        }
                    }
                }
                // Restores the caller's color, since the loop replaced it.
                mGraphics.setColor(oldColor);
            }
            else {
                // create ARGB data
                DataBuffer dataBuffer = new DataBufferInt(v, v.length);
                ColorModel cm = ColorModel.getRGBdefault();
                int[] databand = new int[4];
                databand[0] = 0x00ff0000;
                databand[1] = 0x0000ff00;
                databand[2] = 0x000000ff;
                databand[3] = 0xff000000;
                WritableRaster wr = Raster.createPackedRaster(dataBuffer, w, h, w, databand, null);
                myimage = new BufferedImage(cm, wr, false, null);

                // draw the image !!
                mGraphics.drawImage(myimage, actualX, actualY, null);
            }

            // undo rotation
            if (saveAT != null) {
                // Restores the transform saved before rotating so later calls are not rotated.
                mGraphics.setTransform(saveAT);
            }
        }
    }

    /**
     * Same image path as drawShape without rotation or the small-block shortcut; image holds
     * packed ARGB ints, w per row, and is wrapped without copying.
     */
    public void displayImage(int x, int y, int w, int h, int[] image, int flags) {
        Image myimage = null;
        if (mGraphics.hitClip(x, y, w, h)) {
            DataBuffer dataBuffer = new DataBufferInt(image, image.length);
            ColorModel cm = ColorModel.getRGBdefault();

            int[] databand = new int[4];
            databand[0] = 0x00ff0000;
            databand[1] = 0x0000ff00;
            databand[2] = 0x000000ff;
            databand[3] = 0xff000000;
            WritableRaster wr = Raster.createPackedRaster(dataBuffer,w,h,w,databand,null);
            myimage = new BufferedImage(cm,wr,false,null);

            // draw the image !!
            mGraphics.drawImage(myimage, x, y, null);

        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        mGraphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * v holds interleaved coordinates x0, y0, x1, y1 and so on, so it needs at least 2 * nbPoints
     * entries; they are split into the separate arrays Graphics2D expects.
     */
    public void drawPolyLine(int nbPoints, int[] v) {
        int[] tx = new int[nbPoints];
        int[] ty = new int[nbPoints];
        for (int i = 0; i < nbPoints; i++) {
            tx[i] = v[2 * i];
            ty[i] = v[2 * i + 1];
        }
        mGraphics.drawPolyline(tx, ty, nbPoints);
    }

    /**
     * Same coordinate layout as drawPolyLine; the polygon is closed from the last point back to
     * the first.
     */
    public void fillPolygon(int nbPoints, int[] v) {
        int[] tx = new int[nbPoints];
        int[] ty = new int[nbPoints];
        for (int i = 0; i < nbPoints; i++) {
            tx[i] = v[2 * i];
            ty[i] = v[2 * i + 1];
        }
        mGraphics.fillPolygon(tx, ty, nbPoints);
    }

    public void fillRect(int x, int y, int w, int h) {
        mGraphics.fillRect(x, y, w, h);
    }

    /**
     * Gradient direction codes for fillRectGradient; any type other than FILL_LEFT_TO_RIGHT gives
     * a top-to-bottom gradient.
     */
    private final int FILL_TOP_TO_BOTTOM = 0;
    private final int FILL_LEFT_TO_RIGHT = 1;


    /**
     * Rotation codes occupy bits 8-11 of a flags word and are extracted with ROTATE_MASK.
     */
    public static final int ROTATE_CW_90    = 0x0100;
    public static final int ROTATE_CW_180   = 0x0200;
    public static final int ROTATE_CW_270   = 0x0300;

    public static final int ROTATE_MASK     = 0x0f00;

    /**
     * Vertical alignment codes occupy bits 4-7 and are extracted with ALIGN_V_MASK, so a flags
     * value of 0x0130 combines 90-degree rotation with middle alignment.
     */
    public static final int ALIGN_BASELINE  = 0x0010;
    public static final int ALIGN_BOTTOM    = 0x0020;
    public static final int ALIGN_MIDDLE    = 0x0030;
    public static final int ALIGN_TOP       = 0x0040;
    public static final int ALIGN_V_MASK    = 0x00f0;

    /**
     * Fills the rectangle with a two-color gradient whose end points are (0, 0) and either (0, h -
     * 2) for top-to-bottom or (w, 0) for left-to-right, in the current user space. Example: h = 20
     * reaches endColor 18 pixels below the origin. The gradient stays as the paint until the next
     * setColorRGB replaces it.
     */
    public void fillRectGradient(int x, int y, int w, int h, int beginColor, int endColor, int type) {
        int gradient_w = 0;
        int gradient_h = h - HEIGHT_GRADIENT_ADJUSTMENT;

        if(type == FILL_LEFT_TO_RIGHT) {
            gradient_h = 0;
            gradient_w = w;
        }

        GradientPaint paint =
                new GradientPaint(0, 0,
                        new Color(beginColor),
                        gradient_w, gradient_h,
                        new Color(endColor));
        mGraphics.setPaint(paint);
        mGraphics.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        mGraphics.drawRect(x, y, w, h);
    }

    /**
     * Start and extent arrive in tenths of a degree and are divided by 10 with truncation, so 900
     * becomes 90 and 905 also becomes 90. Arcs whose bounding box misses the clip are skipped.
     */
    public void fillArc(int x, int y, int w, int h, int start, int angle) {
        if (mGraphics.hitClip(x, y, w, h)) {
            mGraphics.fillArc(x, y, w, h, start / 10, angle / 10);
        }
    }

    /**
     * Same angle units and clip test as fillArc, but outlines the arc with the current stroke.
     */
    public void drawArc(int x, int y, int w, int h, int start, int angle) {
        if (mGraphics.hitClip(x, y, w, h)) {
            mGraphics.drawArc(x, y, w, h, start / 10, angle / 10);
        }
    }

    /**
     * Draws text with the font from mCurrentFont. With a rotation code the text is drawn at the
     * origin of a transform translated to (x, y) and rotated, and no alignment or device
     * adjustment is applied; without one the baseline y is adjusted and the text is drawn through
     * a TextLayout.
     */
    public void drawString(String str, int x, int y, int flags) {
        mGraphics.setFont(makeFont(mCurrentFont));

        // rotate image if necessary
        int rotate = flags & ROTATE_MASK;
        if (rotate != 0) {
            AffineTransform saveAT = mGraphics.getTransform();

            AffineTransform rotateAT =
                    (AffineTransform) mGraphics.getTransform().clone();

            double rotationDegrees = 0;
            switch(rotate) {
                case GrContext.ROTATE_CW_180:
                    rotationDegrees = 180;
                    break;
                case GrContext.ROTATE_CW_270:
                    rotationDegrees = 270;
                    break;
                case GrContext.ROTATE_CW_90:
                    rotationDegrees = 90;
                    break;
                default :
                    rotationDegrees = 0;
                    break;
            }
            rotateAT.translate(x, y);
            rotateAT.rotate(Math.toRadians(rotationDegrees));
            mGraphics.setTransform(rotateAT);
            mGraphics.drawString(str, 0, 0);
            mGraphics.setTransform(saveAT);
            saveAT = null;
            rotateAT = null;
        } else {
            if(ApplWrapper.isDeviceMode())
                y -= getFontHeight(mCurrentFont) - getBaselinePosition(mCurrentFont) - 3;

            //apply alignment flags, if present
            if (flags != 0) {
                FontMetrics metrics = mGraphics.getFontMetrics();
                int valign = flags & ALIGN_V_MASK;
                // Top alignment moves the baseline down by the ascent; middle centers the
                // ascent-plus-descent box on y, so ascent 14 and descent 4 add 14 - 9 = 5; bottom
                // lifts the baseline by the descent; baseline or no alignment leaves y unchanged.
                if (valign == ALIGN_TOP) {
                    y += metrics.getAscent();
                } else if (valign == ALIGN_MIDDLE) {
                    y += metrics.getAscent() - (metrics.getAscent() + metrics.getDescent()) / 2;
                } else if (valign == ALIGN_BOTTOM) {
                    y -= metrics.getDescent();
                }
            }
            // TextLayout's constructor rejects a zero-length string, so drawing an empty string
            // here throws IllegalArgumentException.
            TextLayout textLayout = new TextLayout(str, makeFont(mCurrentFont), mGraphics.getFontRenderContext());
            textLayout.draw(mGraphics, x, y);
        }
        str = null;
    }

    /**
     * A null argument is logged at SEVERE and still stored.
     */
    public void setGraphics(Graphics g) {
        if (g == null) {
            LOG.log(Level.SEVERE, "graphics is null");
        }
        mGraphics = (Graphics2D) g;

    }

    /**
     * Writes the width into size[0] and the height into size[1], so size needs at least two
     * entries. Device mode reads them from the icon header and returns 1; otherwise it returns 0
     * and leaves size untouched when the resource icon is missing, else 1.
     */
    public int getIconSize(int moduleID, int iconID, int[] size) {
        if(ApplWrapper.isDeviceMode()) {
            byte[] iconBytes;
            iconBytes = ApplWrapper.GetIcon(moduleID, iconID);
            size[0] = ((int) iconBytes[0] << 0)
                    | ((int) iconBytes[1] << 8)
                    | ((int) iconBytes[2] << 16)
                    | ((int) iconBytes[3] << 24);           //width
            size[1] = ((int) iconBytes[4] << 0)
                    | ((int) iconBytes[5] << 8)
                    | ((int) iconBytes[6] << 16)
                    | ((int) iconBytes[7] << 24);           //height
        }
        else {

            ImageIcon myIcon = ResUtils.getIcon(moduleID, iconID);

            if (myIcon == null) {
                return 0;
            } else {
                size[0] = myIcon.getIconWidth();
                size[1] = myIcon.getIconHeight();
                return 1;
            }
        }
        return 1;
    }

    /**
     * Measures part of a string in the given packed font. A negative length means the whole
     * string; a null string, no Graphics2D or a length of 0 all return 0. When length differs from
     * the string's length the range offset to offset + length is measured, so "hello" with offset
     * 1 and length 3 measures "ell"; when it equals the full length the whole string is measured.
     */
    int getCharsWidth(int font, String string, int offset, int length) {
        Font f = null;
        FontMetrics metrics = null;
        int width = 0;

        if(string!=null)
        {
            f = makeFont(font);
            if(mGraphics != null)
            {
                metrics = mGraphics.getFontMetrics(f);
                int totalLen=string.length();
                if(length<0)length=totalLen;
                if(length>0)
                {
                    if(length != totalLen)
                        width=metrics.stringWidth(string=string.substring(offset,offset+length));
                    else
                        width=metrics.stringWidth(string);
                }
                metrics = null;
            }
        }

        if (LOG.isLoggable(Level.FINEST)) {
            LOG.finest("NoStat gc getCharsWidth <"+string+"> font:"+font+" -> "+width);
        }
        string=null;
        f=null;

        return width;
    }

    /**
     * Width of one character in the given packed font; any failure, including a missing Graphics2D
     * after the warning, is logged and yields 0.
     */
    int getCharWidth(int font, char ch) {
        int width = 0;
        try {
            if (mGraphics == null) {
                LOG.warning("null graphics object");
            }

            Font f = makeFont(font);
            FontMetrics metrics = mGraphics.getFontMetrics(f);

            width = metrics.charWidth(ch);

            if (LOG.isLoggable(Level.FINEST)) {
                LOG.finest("getCharWidth (single char) '" + ch + "' -> " + width);
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "getCharWidth(font: " + font + ", char: " + ch + ")", e);
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Returns the font's ascent, the distance from the top of the text to its baseline; 0 when
     * there is no Graphics2D or measurement fails.
     */
    int getBaselinePosition(int font) {
        int pos = 0;
        try {
            if (mGraphics == null) {
                throw new Exception("null graphics object");
            }

            Font f = makeFont(font);
            FontMetrics metrics = mGraphics.getFontMetrics(f);


            pos = metrics.getAscent();
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "getBaselinePosition(font: " + font + ")", e);
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * Ascent plus descent, without leading; 0 on failure.
     */
    int getFontHeight(int font) {
        int height = 0;
        try {
            if (mGraphics == null) {
                throw new Exception("null graphics object");
            }

            Font f = makeFont(font);
            FontMetrics metrics = mGraphics.getFontMetrics(f);

            height = metrics.getAscent() + metrics.getDescent();
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "getFontHeight(font: " + font + ")", e);
            e.printStackTrace();
        }
        return height;
    }

    int getFont() {
        return mCurrentFont;
    }

    // Makes a Java AWT Font of the requested font code
    Font makeFont(int fontCode) {
        Font myFont = null;

        int fontFamily;
        int fontStyle; //2 bits
        int fontSize; //8 bits

        // Bit layout of a font code: bits 0-7 size, bits 8-9 style, bits 10 and up family.
        // Example: 0x050C gives family 1, style 1 (bold) and size 12, which getFont turns into an
        // 18-point bold font from the second family.
        fontFamily = fontCode >> 10;
        fontStyle = (fontCode >> 8) & 3;
        fontSize = fontCode & 0xff;

        myFont = getFont(fontCode, fontFamily, fontStyle, fontSize);
        return myFont;
    }

    /**
     * Delegates to the application's resource loader; the argument is a font name taken from a
     * message lookup.
     */
    public static Font loadFont(String filename) {
        return (Application.getResourceLoader()).loadFont(filename);
    }

    /**
     * Look for the font in the cache and return it if found. Otherwise derive a new font based on the source font
     * and store it in the cache.
     * @param fontCode - font code, used for logging
     * @param font - base font
     * @param fontFamily - font family, part of the cache key
     * @param type - AWT font style
     * @param fontSize - point size
     * @return the cached or newly derived font
     */
    private Font lookupFont(int fontCode, Font font, int fontFamily, int type, int fontSize) {
        // The base font is not part of the key, so each family, style and size combination maps to
        // one derived font per instance, for example "Font-1-1-18".
        String fontCacheKey = "Font-" + fontFamily + "-" + type + "-" + fontSize;
        Font newFont = fontCache.get(fontCacheKey);
        if(newFont != null)
            return newFont;

        LOG.finer("Deriving font:" + fontCode);
        // deriveFont applies style and size in one call; entries are never removed, so the cache
        // grows with each distinct combination.
        newFont = font.deriveFont(type, fontSize);
        fontCache.put(fontCacheKey, newFont);
        return newFont;
    }

    /**
     * Resolves family, style and size into a cached font. Family 1 selects
     * FONT_FAMILY_PARK_CENTRAL and any other value FONT_FAMILY_PHOENIX; style 0 to 3 picks plain,
     * bold, italic or bold-italic by index. A size of 0 becomes FONT_MEDIUM, then
     * FONT_SIZE_ADJUSTMENT is added, so 0 becomes 17 and 12 becomes 18; when the print-all
     * attribute is set the size is forced to FONT_MEDIUM, 11, with no adjustment.
     */
    public Font getFont(int fontCode, int fontFamily, int fontStyle, int fontSize) {
        int type = 0;
        Font[] fontClass = null;
        Font font = null;

        switch( fontFamily )
        {
            case 1: // ParkCentral
                fontClass = FONT_FAMILY_PARK_CENTRAL;
                break;
            default: //Phoenix
                fontClass = FONT_FAMILY_PHOENIX;
                break;
        }


        switch( fontStyle )
        {
            case 1:
                type = Font.BOLD;
                font = fontClass[1];
                break;
            case 2:
                type = Font.ITALIC;
                // Both family arrays hold four fonts, so the length check always picks the italic
                // entry here.
                if(fontClass.length > fontStyle)
                    font = fontClass[2];
                else
                    font = fontClass[0];
                break;
            case 3:
                type = Font.ITALIC | Font.BOLD;
                if(fontClass.length > fontStyle)
                    font = fontClass[3];
                else
                    font = fontClass[0];
                break;
            case 0:
            default:
                type = Font.PLAIN;
                font = fontClass[0];
                break;
        }


        if( fontSize == 0 )
        {
            fontSize = FONT_MEDIUM;
        }

        fontSize += FONT_SIZE_ADJUSTMENT;

        // PrintControl may be null; the print-all check is made only when an instance exists.
        PrintControl printControl = PrintControl.getINSTANCE();

        if( printControl != null &&
                printControl.getPrintAttribute().getPrintAll())
        {
            fontSize = FONT_MEDIUM;
        }
        return lookupFont(fontCode, font, fontFamily, type, fontSize);
    }

    public Graphics2D getGraphics() {
        return mGraphics;
    }

    public void setRemove23Pixels(boolean remove23Pixels) {
        this.remove23Pixels = remove23Pixels;
    }

    public boolean isRemove23Pixels() {
        return remove23Pixels;
    }
}
