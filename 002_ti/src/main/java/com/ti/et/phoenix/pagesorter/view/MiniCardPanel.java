/*
 * Shows a page sorter thumbnail of one page of a document, with a page-number label beside it, and
 * offers the panel itself for drag and drop. The inner CustomImageLabel shares two volatile images
 * with the outer panel: bi, a full-size render at the card viewer's dimensions, and sbi, bi shrunk
 * to the minicard size. Each paint forces a refresh of bi. When this card is active and the
 * viewer's buffer holds the same page and problem, bi is filled from that buffer. Otherwise an
 * EV_UPDATE_PAINTING_MINICARD event asks the native layer to draw into bi, and createThumbnail
 * then scales bi down to sbi. Dirty rectangles recorded through addUpdateArea are merged and used
 * by a later non-forced update once the image is older than 700 ms.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A card identifying a particular page in a particular problem in a
 * particular document
 */
public class MiniCardPanel extends JPanel implements Transferable {

    private static final Logger LOG = Logger.getLogger("MiniCardPanel");

    /**
     * Full-size render of the card, sized to getCardViewerDimension; createVolatileBufferImage
     * flushes and replaces it, and outer and inner classes both read and release it.
     */
    private transient VolatileImage bi = null;
    /**
     * Thumbnail of bi at the minicard size, built by createThumbnail; null means no usable
     * thumbnail yet, which makes paint try again.
     */
    private transient VolatileImage sbi = null;

    /**
     * Default screen configuration, captured once when the class loads; used when a component has
     * no graphics configuration of its own yet.
     */
    private static final transient GraphicsConfiguration CONFIGURATION = GraphicsEnvironment
            .getLocalGraphicsEnvironment().getDefaultScreenDevice()
            .getDefaultConfiguration();

    private static final long serialVersionUID = 3891700485074454389L;
    // TODO: this should not be needed here
    private static int PAGE_SORTER_PANEL_TAB = 60;
    /**
     * Share of the usable page sorter width taken by the thumbnail, so 0.9 of 200 pixels gives a
     * 180 pixel wide image.
     */
    private static double MINICARD_PERCENTAJE_WIDHT = 0.9;

    private static final Border kGreyMatteBorder = BorderFactory
            .createMatteBorder(4, 4, 4, 4, Color.lightGray);
    /**
     * Eight pixels of padding on every side of the card; getRenderingSize doubles the left and top
     * insets, so it relies on this border being symmetric.
     */
    private static final Border kEmptyBorder = BorderFactory
            .createEmptyBorder(8, 8, 8, 8);

    // data flavor used for drag & drop
    public static final DataFlavor CARD_DATA_FLAVOR = new DataFlavor(
            MiniCardPanel.class, "MiniCardPanel");

    /**
     * Only one flavor is offered, and getTransferData hands back this panel for it.
     */
    private DataFlavor[] mDataFlavors = { CARD_DATA_FLAVOR };

    // counts cards from the top of the document to the bottom
    private int mOverallCardIndex;

    /**
     * Gives the problem and page ids this card stands for, plus the window, card viewer and
     * document mode used to render it.
     */
    private Document mDoc;

    /**
     * When true, paintComponent draws the selection background image behind the card.
     */
    private boolean mSelected = false;
    /**
     * True when this card is the one shown in the viewer; only then may its image be copied from
     * the viewer's buffer.
     */
    private boolean mActive = false;

    /**
     * Holds mImageLabel; its offset is added in getImageBounds.
     */
    private JPanel mMiniCardPanel = null;
    private JLabel mMiniCardLabel = null;
    private CustomImageLabel mImageLabel = null;

    private ADocumentApplication mApp;

    public MiniCardPanel(final ADocumentApplication app, final Document doc,
            final int cardNumber) {

        mApp = app;

        // init turns double buffering back on, so only the ignore-repaint setting outlasts
        // construction.
        setDoubleBuffered(false);
        setIgnoreRepaint(true);

        mDoc = doc;
        mOverallCardIndex = cardNumber;

        // mDoc and mApp must already be set, since init reads the problem and page ids and the
        // resource manager.
        init();
    }

    /**
     * Pads the label with leading spaces so one- and two-digit numbers line up: "7" becomes "   7"
     * and "12" becomes " 12". A non-numeric label leaves pageNumber at 0, logs two warnings and
     * gets the three-space padding.
     */
    public void setMiniCardLabel(final String label) {

        int pageNumber = 0;
        try {
            pageNumber = Integer.parseInt(label);
        } catch (final NumberFormatException e) {
            LOG.warning("setMiniCardLabel NumberFormatException" + e.toString());
            LOG
                    .warning("card label is expected to be a number in the range of 1-30!");
        }

        if (pageNumber < 10) {
            mMiniCardLabel.setText("   " + label);
        } else {
            mMiniCardLabel.setText(" " + label);
        }
    }

    /**
     * The index is what the native paint events receive, so it must follow the card's position
     * after reordering.
     */
    public void setOverallCardIndex(final int cardNumber) {
        mOverallCardIndex = cardNumber;
    }

    private void setMiniCardBorder(final Border border) {
        mMiniCardPanel.setBorder(border);
    }

    /**
     * Repaints every time, even when the value does not change.
     */
    public void setSelected(final boolean isSelected) {
        mSelected = isSelected;
        repaint();
    }

    /**
     * The test is the same as isActive != mActive, so repaint runs only when the active state
     * really changes.
     */
    public void setActive(final boolean isActive) {
        if ((isActive && (!mActive)) || ((!isActive) && mActive)) {
            mActive = isActive;
            repaint();
        }
    }

    /**
     * Builds a horizontal box holding the image panel, then a vertical box whose glue pushes the
     * label to the bottom, then glue that keeps both at the left edge.
     */
    private void init() {
        setDoubleBuffered(true);
        setOpaque(false);
        // Component name follows the pattern Card_<problemId>.<pageId>.
        setName("Card_" + mDoc.getProblemId() + "." + mDoc.getPageId());
        setBackground(PlatformManagement.getLafBackground());

        setBorder(kEmptyBorder);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Create minicard panel
        mMiniCardPanel = new JPanel(new BorderLayout());

        mMiniCardPanel.setBackground(PlatformManagement.getLafBackground());

        // The size comes from getMinicardPanelDimension, which reads the page sorter panel's
        // current width, so this panel must already be registered in the perspective.
        mImageLabel = new CustomImageLabel(mApp.getResourceManager()
                .createImageIcon("spacer16.png"), SwingConstants.CENTER);
        mImageLabel.setPreferredSize(getMinicardPanelDimension());
        mImageLabel.setSize(getMinicardPanelDimension());

        mMiniCardPanel.add(mImageLabel, BorderLayout.CENTER);

        mMiniCardLabel = new JLabel();
        // Places the label text below its icon, if it has one.
        mMiniCardLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

        Box vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalGlue());
        vBox.add(mMiniCardLabel);

        Box hBox = Box.createHorizontalBox();

        hBox.add(mMiniCardPanel);
        hBox.add(vBox);
        hBox.add(Box.createHorizontalGlue());

        add(hBox);
    }

    /**
     * Returns a BufferedImage laid out for the default screen configuration captured in
     * CONFIGURATION.
     */
    public static BufferedImage createCompatibleImage(final int width,
            final int height) {
        return CONFIGURATION.createCompatibleImage(width, height);
    }

    // implements java.awt.datatransfer.Transferable so that this card can be
    // dragged around in the page sorter

    @Override
    public Object getTransferData(final DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // Returns the live panel whatever flavor is asked for, so a drop target receives the
        // component itself rather than a copy.
        return this;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return mDataFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        // Flavor equality decides support, so only CARD_DATA_FLAVOR is accepted.
        return CARD_DATA_FLAVOR.equals(flavor);
    }

    /**
     * This card's image location, relative to the PageSorterPanel
     */
    public Rectangle getImageBounds() {
        // The label's bounds are relative to mMiniCardPanel, so the panel's own offset is added; a
        // panel at (0,0) with the label at (4,4) gives (4,4).
        final Rectangle p = mMiniCardPanel.getBounds();
        final Rectangle r = mImageLabel.getBounds();
        r.x += p.x;
        r.y += p.y;
        return r;
    }

    /**
     * Forces a full re-render of the card image whatever its age or pending area.
     */
    public void updateBufferImage() {
        mImageLabel.updateBufferedImage(true, true);
    }

    /**
     * Renders the given region natively, even when the card is active.
     */
    public void updateBufferImage(final int x, final int y, final int width,
            final int height) {
        mImageLabel.updateBufferedImageNative(x, y, width, height);
    }

    /**
     * Only records the region; a later updateBufferedImage pass redraws it.
     */
    public void addUpdateArea(final int x, final int y, final int width,
            final int height) {
        mImageLabel.addUpdateArea(x, y, width, height);
    }

    public boolean isImageOld() {
        return mImageLabel.isImageOld();
    }

    public Image getScaledBufferedImage() {
        return mImageLabel.getScaledBufferedImage();
    }

    public Image getUnscaledBufferedImage() {
        return mImageLabel.getUnscaledBufferedImage();
    }

    /**
     * Releases both images only once they are older than the inner MAX_AGE, so a freshly rendered
     * card keeps its buffers.
     */
    public void clearBufferedImage() {
        if (isImageOld()) {
            if (bi != null) {
                bi.flush();
                bi = null;
            }
            if (sbi != null) {
                sbi.flush();
                sbi = null;
            }
        }
    }

    /**
     * Width is the minicard width plus twice the label's left inset, plus the label width, plus
     * twice the card's left inset. Height is the minicard height plus twice the top inset. For a
     * 180x135 minicard, a 20 pixel label with no insets and the 8 pixel border, this gives
     * 216x151.
     */
    public Dimension getRenderingSize() {
        int width = 0;
        int height = 0;
        final Dimension minicard = getMinicardPanelDimension();
        width = (int) minicard.getWidth() + mMiniCardLabel.getInsets().left
                * 2 + mMiniCardLabel.getWidth() + getInsets().left * 2;
        height = (int) minicard.getHeight() + getInsets().top * 2;
        return new Dimension(width, height);
    }

    /**
     * Panel that paints the cached thumbnail and keeps bi and sbi up to date. Its reported size is
     * always the minicard dimension, not its layout bounds.
     */
    private class CustomImageLabel extends JPanel {

        private static final long serialVersionUID = -5752062166764337475L;
        /**
         * Milliseconds after which a rendered image counts as old.
         */
        private static final long MAX_AGE = 700;
        /**
         * Time of the last render; starting at 0 makes the first image count as old.
         */
        private long age = 0;

        public Image getScaledBufferedImage() {
            return sbi;
        }

        /**
         * Union of every region reported since the last render, or null when nothing is pending.
         */
        private Rectangle invalidArea = null;

        /**
         * Synchronized with updateBufferedImage so a region is not lost while an update clears the
         * field. Adding (0,0,10,10) and then (20,20,5,5) leaves (0,0,25,25).
         */
        public synchronized void addUpdateArea(final int x, final int y,
                final int width, final int height) {
            if (invalidArea == null) {
                invalidArea = new Rectangle(x, y, width, height);
            } else {
                invalidArea = invalidArea.union(new Rectangle(x, y, width,
                        height));
            }
        }

        public Image getUnscaledBufferedImage() {
            return bi;
        }

        /**
         * The icon and position arguments are not stored; painting happens only through paint, not
         * through Swing's repaint handling.
         */
        public CustomImageLabel(final Icon icon, final int position) {
            setDoubleBuffered(false);
            setIgnoreRepaint(true);
        }

        /**
         * Takes the viewer's width and height. In device mode, the card resolution's top and
         * bottom insets come off the height, multiplied by the mode's scale when the viewer tab is
         * active. With height 600, insets 20 and 20 and scale 1.5 this gives 540, or 560 when the
         * tab is not active.
         */
        private Dimension getCardViewerDimension() {
            final TIDocumentDesktopViewer cv = mDoc.getCardViewer();

            int height = cv.getHeight();
            final int heightInset = ApplWrapper.getCardResolution()
                    .getInsetTop()
                    + ApplWrapper.getCardResolution().getInsetBottom();
            if (mDoc.getWnd().getDocumentMode().isDeviceMode()) {

                if (mApp.getDocViewerManager().isActiveViewerTab()) {
                    // The product is truncated to int only after the subtraction.
                    height = (int) (height - heightInset
                            * mDoc.getWnd().getDocumentMode().getScaleValue());
                } else {
                    height -= heightInset;
                }
            }

            final Dimension cardViewerDimension = new Dimension(cv.getWidth(),
                    height);

            return cardViewerDimension;

        }

        /**
         * Width and height both come from getSize, so they follow the minicard dimension rather
         * than real layout bounds.
         */
        @Override
        public int getWidth() {
            return getSize().width;
        }

        @Override
        public int getHeight() {
            return getSize().height;
        }

        /**
         * Paints straight away without clearing the background first.
         */
        @Override
        public void update(final Graphics g) {
            super.paint(g);
        }

        @Override
        public Dimension getSize() {
            return MiniCardPanel.this.getMinicardPanelDimension();
        }

        public void updateBufferedImage() {
            updateBufferedImage(true, true);
        }

        public boolean checkBufferAge() {
            return isImageOld();
        }

        /**
         * True when more than MAX_AGE ms have passed since the last render: with age 1000, the
         * time 1701 is old but 1700 is not.
         */
        public boolean isImageOld() {
            return age + MAX_AGE < System.currentTimeMillis();
        }

        /**
         * A full render over the viewer area happens when there is no buffer, when it is forced,
         * or when the image is old with nothing pending. A pending area on an old image renders
         * only that area. A pending area on a fresh image waits for a later call.
         */
        public synchronized void updateBufferedImage(
                final boolean forceUpdate, final boolean repaint) {

            final boolean hhMode = mDoc.getWnd().getDocumentMode()
                    .isDeviceMode();

            // && binds tighter than ||, so the age test here applies only when invalidArea is
            // null.
            if (bi == null || forceUpdate || invalidArea == null
                    && isImageOld()) {
                // Copying from the viewer's buffer is only valid when this card is active and the
                // viewer currently holds this same page and problem; in device mode the page and
                // problem are read through DOC_CURRENT_CARDNUM_WITHIN_PROBLEM and
                // DOC_CURRENT_CARD_PROBLEM instead of the viewer.
                if (mActive
                        && mDoc.getCardViewer() != null
                        && (hhMode ? DocProperty.getProperty(mDoc.getWnd()
                                .getExecContext().getId(),
                                DocProperty.DOC_CURRENT_CARDNUM_WITHIN_PROBLEM) : mDoc
                                .getCardViewer().getImageBufferCardNumber()) == mDoc
                                .getPageId()
                        && (hhMode ? DocProperty.getProperty(mDoc.getWnd()
                                .getExecContext().getId(),
                                DocProperty.DOC_CURRENT_CARD_PROBLEM) : mDoc
                                .getCardViewer().getImageBufferProblemNumber()) == mDoc
                                .getProblemId()
                        && mDoc.getCardViewer().getImageBuffer() != null
                        && !mDoc.getCardViewer().getImageBuffer()
                                .contentsLost())
                {// the viewed image buffer is still good for updating the
                    // minicard,
                    // just copy over the changes
                    updateBufferedImageActive(0, 0, getCardViewerDimension().width, getCardViewerDimension().height);
                } else {// the viewed image buffer is no longer good for
                        // updating the minicard, render the card natively
                    updateBufferedImageNative(0, 0, getCardViewerDimension().width, getCardViewerDimension().height);
                }
                // The full render covers any pending area, so the area is dropped.
                invalidArea = null;

            } else if (invalidArea != null && isImageOld()) {
                // Same test as the first branch, deciding whether the viewer's buffer can supply
                // only the pending area.
                if (mActive
                        && mDoc.getCardViewer() != null
                        && (hhMode ? DocProperty.getProperty(mDoc.getWnd()
                                .getExecContext().getId(),
                                DocProperty.DOC_CURRENT_CARDNUM_WITHIN_PROBLEM) : mDoc
                                .getCardViewer().getImageBufferCardNumber()) == mDoc
                                .getPageId()
                        && (hhMode ? DocProperty.getProperty(mDoc.getWnd()
                                .getExecContext().getId(),
                                DocProperty.DOC_CURRENT_CARD_PROBLEM) : mDoc
                                .getCardViewer().getImageBufferProblemNumber()) == mDoc
                                .getProblemId()
                        && mDoc.getCardViewer().getImageBuffer() != null
                        && !mDoc.getCardViewer().getImageBuffer()
                                .contentsLost())
                {// the viewed image buffer is still good for updating the
                    // minicard,
                    // just copy over the changes
                    updateBufferedImageActive(invalidArea.x, invalidArea.y,
                            invalidArea.width, invalidArea.height);
                } else {// the viewed image buffer is no longer good for
                        // updating the minicard, render the card natively
                    updateBufferedImageNative(invalidArea.x, invalidArea.y,
                            invalidArea.width, invalidArea.height);
                }
                // Cleared after rendering, so areas added meanwhile wait for the next pass; both
                // methods are synchronized.
                invalidArea = null;
            }
        }

        /**
         * Flushes the old surface before replacing it. Uses this component's graphics
         * configuration, which is null while it is not displayable, and falls back to the default
         * screen device.
         */
        public void createVolatileBufferImage(final int width, final int height) {

            if (bi != null) {
                bi.flush();
                bi = null;
                System.gc();
            }

            final GraphicsConfiguration gca = this.getGraphicsConfiguration();
            if (gca != null)
                bi = gca.createCompatibleVolatileImage(width, height);
            else {
                final GraphicsEnvironment ge = GraphicsEnvironment
                        .getLocalGraphicsEnvironment();
                bi = ge.getDefaultScreenDevice().getDefaultConfiguration()
                        .createCompatibleVolatileImage(width, height);
            }

        }

        /**
         * Renders the card into the minicard buffer, using the active card
         * viewer's image buffer
         */
        public void updateBufferedImageActive(int x, int y,
                int w, int h) {
            // The buffer is recreated whenever the viewer size changes, so bi always matches the
            // viewer's dimensions.
            final Dimension cvd = getCardViewerDimension();
            if (bi == null || bi.getWidth(null) != cvd.width
                    || bi.getHeight(null) != cvd.height) {
                createVolatileBufferImage(cvd.width, cvd.height);
            }
            // Counts passes of the loop; from the third pass on, a warning names the card.
            int trycount = 0;
            do {
                if (++trycount > 2)
                    LOG
                            .warning("updateBufferedImageActive:VolatileBuffer taking "
                                    + trycount
                                    + " tries for card:"
                                    + mOverallCardIndex);

                // validate the volatile image
                final int valCode = bi.validate(getGraphicsConfiguration());
                // A restored volatile image has undefined contents, so the region grows to the
                // whole card.
                if (valCode == VolatileImage.IMAGE_RESTORED)
                {
                    // contents were restored, repaint the full image
                    x = 0;
                    y = 0;
                    w = cvd.width;
                    h = cvd.height;
                } else if (valCode == VolatileImage.IMAGE_INCOMPATIBLE)
                {
                    // old image doesn't work with the new GraphicsConfig;
                    // re-create it and repaint the full image
                    createVolatileBufferImage(cvd.width, cvd.height);

                    x = 0;
                    y = 0;
                    w = cvd.width;
                    h = cvd.height;
                }

                // In device mode the native layer paints into bi through the viewer's graphics
                // context; otherwise the viewer's buffer is scaled straight into bi.
                final boolean isHandheldView = mDoc.getWnd()
                        .getDocumentMode().isDeviceMode();
                final Graphics2D gd = (Graphics2D) bi.getGraphics();
                if (isHandheldView) {
                    // Points the viewer's graphics context at bi so the native paint call draws
                    // here instead of on screen.
                    mDoc.getCardViewer().graphicsContext().setGraphics(gd);
                    if (mDoc.getWnd().getDocumentMode().isInBrowsersView()
                            || mDoc.getWnd().getDocumentMode().isInPageView()) {
                        mDoc.getWnd().getCardViewer()
                                .graphicsContext().setRemove23Pixels(true);
                    }
                    // Uses the same scale as getCardViewerDimension, so a scaled render fills the
                    // reduced buffer.
                    if (mApp.getDocViewerManager().isActiveViewerTab()) {
                        gd
                                .scale(mDoc.getWnd().getDocumentMode()
                                        .getScaleValue(), mDoc.getWnd()
                                        .getDocumentMode().getScaleValue());
                    }
                    // Passes the region's origin but the full card resolution as width and height.
                    final EventClass event = new EventClass(EventClass.EV_UPDATE_PAINTING_MINICARD,
                            x, y, ApplWrapper.getCardResolution().getWidth(),
                            ApplWrapper.getCardResolution().getHeight(),
                            mDoc.getWnd().getCardViewer()
                                    .graphicsContext().getGC(),
                            mOverallCardIndex);
                    ApplWrapper.ProcessEvent(mDoc.getWnd().getExecContext().getId(), event);
                    // Resets the flag so later viewer painting is drawn normally.
                    mDoc.getWnd().getCardViewer()
                            .graphicsContext().setRemove23Pixels(false);
                } else {
                    // copy the card viewer's image buffer
                    gd.drawImage(
                            mDoc.getCardViewer().getImageBuffer(), 0, 0,
                            cvd.width, cvd.height, null);
                }
                // Set clip area, if any
                gd.setClip(x, y, w, h);
                gd.dispose();

                // The thumbnail is always rebuilt from all of bi; a null result, or bi losing its
                // contents, repeats the loop.
                sbi = createThumbnail(bi);
                age = System.currentTimeMillis();
            } while (bi.contentsLost() || sbi == null);
            // Stamps the render time again once the loop ends with a valid image.
            age = System.currentTimeMillis();
        }

        /**
         * Does nothing unless the viewer is a CardViewer. Regions one pixel or less in width or
         * height are skipped, so 1x50 draws nothing.
         */
        public void updateBufferedImageNative(int x, int y,
                int w, int h) {
            if (mDoc.getCardViewer() instanceof CardViewer) {
                final Dimension cvd = getCardViewerDimension();
                if (bi == null || bi.getWidth(null) != cvd.width
                        || bi.getHeight(null) != cvd.height) {
                    createVolatileBufferImage(cvd.width, cvd.height);
                }

                if (w > 1 && h > 1) {
                    int trycount = 0;
                    do {
                        if (++trycount > 2)
                            LOG
                                    .warning("updateBufferedImageNative:VolatileBuffer taking "
                                            + trycount
                                            + " tries for card:"
                                            + mOverallCardIndex);

                        // validate the volatile image
                        final int valCode = bi.validate(getGraphicsConfiguration());
                        if (valCode == VolatileImage.IMAGE_RESTORED)
                        {
                            // contents were restored, repaint the full image
                            x = 0;
                            y = 0;
                            w = cvd.width;
                            h = cvd.height;
                        } else if (valCode == VolatileImage.IMAGE_INCOMPATIBLE)
                        {
                            // old image doesn't work with the new
                            // GraphicsConfig; re-create it and repaint the
                            // full image
                            createVolatileBufferImage(cvd.width, cvd.height);

                            x = 0;
                            y = 0;
                            w = cvd.width;
                            h = cvd.height;
                        }

                        final Graphics2D gd = (Graphics2D) bi.getGraphics();

                        // Native drawing goes through the viewer's graphics context, which now
                        // targets bi.
                        mDoc.getCardViewer().graphicsContext()
                                .setGraphics(gd);
                        if (mDoc.getWnd().getDocumentMode()
                                .isDeviceMode()) {

                            // In device mode the remove-23-pixels flag is set for browsers view or
                            // an active card, and reset after the event.
                            if (mDoc.getWnd().getDocumentMode()
                                    .isInBrowsersView() || mActive) {
                                mDoc.getWnd().getCardViewer()
                                        .graphicsContext().setRemove23Pixels(
                                                true);
                            }
                            if (mApp.getDocViewerManager()
                                    .isActiveViewerTab()) {
                                gd.scale(mDoc.getWnd().getDocumentMode()
                                        .getScaleValue(), mDoc.getWnd()
                                        .getDocumentMode().getScaleValue());
                            }
                            ApplWrapper
                                    .ProcessEvent(
                                            mDoc.getWnd().getExecContext()
                                                    .getId(),
                                            new EventClass(
                                                    EventClass.EV_UPDATE_PAINTING_MINICARD,
                                                    x,
                                                    y,
                                                    ApplWrapper
                                                            .getCardResolution()
                                                            .getWidth(),
                                                    ApplWrapper
                                                            .getCardResolution()
                                                            .getHeight(),
                                                    mDoc.getWnd()
                                                            .getCardViewer()
                                                            .graphicsContext()
                                                            .getGC(),
                                                    mOverallCardIndex));
                            mDoc.getWnd().getCardViewer()
                                    .graphicsContext().setRemove23Pixels(
                                            false);
                        } else {
                            // On the desktop, the graphics are scaled by the viewer's rendering
                            // scale and the real region size is sent, unlike device mode.
                            final double scale = mDoc.getCardViewer()
                                    .getRenderingInfo().getMScale();
                            gd.scale(scale, scale);
                            ApplWrapper
                                    .ProcessEvent(
                                            mDoc.getWnd().getExecContext()
                                                    .getId(),
                                            new EventClass(
                                                    EventClass.EV_UPDATE_PAINTING_MINICARD,
                                                    x,
                                                    y,
                                                    w,
                                                    h,
                                                    mDoc.getCardViewer()
                                                            .graphicsContext()
                                                            .getGC(),
                                                    mOverallCardIndex));
                        }
                        gd.dispose();

                        // Regenerated on every pass, so sbi never lags behind the bi it was made
                        // from.
                        sbi = createThumbnail(bi);
                        age = System.currentTimeMillis();
                    } while (bi.contentsLost() || sbi == null);

                    age = System.currentTimeMillis();
                }// end if: w and h are good
            }
        }

        /**
         * Scales the given image step by step to the minicard size.
         * 
         * @param image
         *            the image to be scaled
         * @return the scaled image, or null if the contents got lost
         */
        public VolatileImage createThumbnail(VolatileImage image) {
            // Reaches the minicard size in steps of 1.5, each clamped at the target, which keeps
            // each step's resampling mild. Scaling 900x600 to 180x120 goes through 600x400,
            // 400x266, 266x177 and ends at 180x120.
            final int newWidth = MiniCardPanel.this
                    .getMinicardPanelDimension().width;
            final int newHeight = MiniCardPanel.this
                    .getMinicardPanelDimension().height;
            int width = image.getWidth(null);
            int height = image.getHeight(null);
            // Throws when the target is not positive; for example a page sorter 60 pixels wide
            // leaves no usable width.
            if (newWidth <= 0 || newHeight <= 0) {
                throw new IllegalArgumentException(
                        "newWidth and newHeight must be greater than 0");
            }
            VolatileImage thumb = image;

            // Larger values give fewer but coarser steps.
            final double zoomFactor = 1.5; // controls the rate of convergence
            // for thumbnail size
            do {
                // Returns null if a surface loses its contents mid-way; both render loops and
                // paint then retry.
                if (thumb.contentsLost()) {
                    return null;
                }
                if (width > newWidth) {
                    // Compound division truncates: 400 / 1.5 gives 266.
                    width /= zoomFactor;
                    if (width < newWidth) {
                        width = newWidth;
                    }
                } else {
                    width *= zoomFactor;
                    if (width > newWidth) {
                        width = newWidth;
                    }
                }
                if (height > newHeight) {
                    height /= zoomFactor;
                    if (height < newHeight) {
                        height = newHeight;
                    }
                } else {
                    height *= zoomFactor;
                    if (height > newHeight) {
                        height = newHeight;
                    }
                }
                // Component.createVolatileImage returns null while not displayable, hence the
                // fallback to CONFIGURATION.
                final VolatileImage created = createVolatileImage(width, height);
                final VolatileImage temp = created != null ? created
                        : CONFIGURATION.createCompatibleVolatileImage(width, height);
                temp
                        .setAccelerationPriority((float) 1.0);
                final Graphics2D g2 = temp.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);
                // Each step redraws the previous image into the new, smaller size with quality
                // rendering.
                g2.drawImage(thumb, 0, 0, temp.getWidth(), temp.getHeight(),
                        null);
                thumb = temp;
                g2.dispose();
            } while (width != newWidth || height != newHeight);

            return thumb;
        }

        /**
         * Draws nothing while the card stack viewer is absent, suspended or shut down, and logs a
         * severe message for shut down. Otherwise it forces a full update, then makes sure a valid
         * thumbnail exists before drawing.
         */
        @Override
        public void paint(final Graphics g) {
            if (mDoc.getCardStackViewer() == null) {
                return;
            }
            if (mDoc.getCardStackViewer().isSuspended()
                    || mDoc.getCardStackViewer().isShutdown()) {
                if (mDoc.getCardStackViewer().isShutdown()) {
                    LOG
                            .severe("BADDDDD trying to paint minicard of doc closed "
                                    + mDoc.getDocumentFileName());
                }
                return;
            }

            updateBufferedImage(true, true);
            // Rebuilds the thumbnail from bi while bi is intact. Otherwise it renders again, and
            // gives up for this paint if that still yields no thumbnail.
            while (sbi == null || sbi.contentsLost()) {
                if (bi != null && !bi.contentsLost()) {
                    if (sbi != null) {
                        sbi.flush();
                    }
                    sbi = createThumbnail(bi);
                } else {
                    sbi = null;
                    updateBufferedImage(true, true);
                    if (sbi == null) {
                        // nothing could be rendered for this card right now
                        return;
                    }
                }
            }

            final Graphics2D g2D = (Graphics2D) g;

            // In device mode the thumbnail is first copied into a TYPE_INT_RGB image at the
            // minicard size, and that image is drawn at the top left.
            if (mDoc.getWnd().getDocumentMode().isDeviceMode()) {
                // in device mode draw the thumbnail through an intermediate
                // buffered image placed at the top left corner
                final BufferedImage bi = new BufferedImage(
                        getMinicardPanelDimension().width,
                        getMinicardPanelDimension().height,
                        BufferedImage.TYPE_INT_RGB);
                final Graphics2D gbi = bi.createGraphics();
                gbi.drawImage(sbi, 0, 0, getMinicardPanelDimension().width,
                        getMinicardPanelDimension().height, null);

                g2D.drawImage(bi, 0, 0, getMinicardPanelDimension().width,
                        getMinicardPanelDimension().height, null);
                gbi.dispose();
                bi.flush();
            } else {
                // just write the generated image to minicard without any other
                // additional operation
                g2D.drawImage(sbi, 0, 0,
                        getMinicardPanelDimension().width,
                        getMinicardPanelDimension().height, null);
            }
            // free system resources

            g2D.dispose();
        }
    }

    /**
     * Selection background: the message key resolves to an image name, and the image is stretched
     * to the whole card before the children paint. The panel is not opaque, so super does not
     * paint over it.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        if (mSelected) {
            final ImageIcon icon = mApp.getResourceManager()
                    .createImageIcon(
                            mApp
                                    .getResourceManager()
                                    .lookupMessage(
                                            "background.pagesorter.minicard"));
            g.drawImage(icon.getImage(), 0, 0, this.getWidth(), this
                    .getHeight(), this);
        }

        super.paintComponent(g);
    }

    /**
     * Usable width is the page sorter width minus 60, times 0.9; height follows the aspect ratio
     * of the card resolution after its top and bottom insets. A 260 pixel panel with a 320x240
     * card and no insets gives 180x135.
     */
    private Dimension getMinicardPanelDimension() {

        int pageSorterWidth = 0;
        // The page sorter is looked up under the application name followed by "pagesorter".
        String key = mApp.getName() + "pagesorter";
        JComponent pageSorterPanel = mApp.getPerspective().getPanel(key);
        pageSorterWidth = pageSorterPanel.getWidth() - PAGE_SORTER_PANEL_TAB;

        int deviceWidht = ApplWrapper.getCardResolution().getWidth();
        int deviceHeight = ApplWrapper.getCardResolution().getHeight();

        final int heightInset = ApplWrapper.getCardResolution().getInsetTop()
                + ApplWrapper.getCardResolution().getInsetBottom();
        deviceHeight -= heightInset;

        double factor = (double) deviceHeight / (double) deviceWidht;

        Dimension dim = new Dimension((int) (pageSorterWidth * MINICARD_PERCENTAJE_WIDHT),
                (int) (pageSorterWidth * MINICARD_PERCENTAJE_WIDHT * factor));

        return dim;
    }

    public Document getmDoc() {
        return mDoc;
    }

    public void setmDoc(Document mDoc) {
        this.mDoc = mDoc;
    }

    public int getmOverallCardIndex() {
        return mOverallCardIndex;
    }

    /**
     * Same effect as setOverallCardIndex.
     */
    public void setmOverallCardIndex(int mOverallCardIndex) {
        this.mOverallCardIndex = mOverallCardIndex;
    }
}
