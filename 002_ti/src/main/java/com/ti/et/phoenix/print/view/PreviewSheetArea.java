package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.model.SheetSizeSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * This panel draws 1 preview sheet onto the screen.
 */
public class PreviewSheetArea extends JPanel {
    /** Phoenix Logger */
    private static final Logger LOG = Logger.getLogger("PreviewSheetArea");

    private static final long serialVersionUID = 4119168317410991574L;

    /** The Preview target. */
    private PreviewSheet mPreviewSheet = new PreviewSheet();

    /** The print attributes for creating the Preview sheet. */
    private PrintAttribute mPrintAttribute;

    /**
     * Sets up a viewing area for printed documents preview.
     */
    public PreviewSheetArea() {
        // A null layout means no child layout is done. Everything is drawn directly in
        // paintComponent.
        this.setLayout(null);
        // retrieve the print attribute where are stored the settings
        mPrintAttribute = PrintControl.getINSTANCE().getPrintAttribute();
    }

    /**
     * Overrides paintComponent method to paint preview sheets.
     * 
     * @param g
     *            The Graphics Object.
     */
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.GRAY);
        g2.fillRect(0, 0, this.getWidth(), this.getHeight());

        // When preview is off, only the gray background is painted.
        if (mPrintAttribute.getViewPreviewSettings().getValue()) {
            try {
                // Same media size query as the PreviewSheet default constructor, so the
                // proportions match the sheet's own width and height.
                Dimension sheetSize = mPrintAttribute.getSheetSizeSettings().getMediaSize(SheetSizeSettings.PIXEL);

                // available space in pixels
                float availWidth;
                float availHeight;

                // set width (in pixels)
                availWidth = this.getWidth() - 20;

                // set height (in pixels)
                availHeight = this.getHeight() - 20;

                // figure out how to scale the graphics to fit the sheet.
                double proportion = availWidth / sheetSize.getWidth();

                // use smallest scaling factor to ensure sheet fits
                if ((sheetSize.getHeight() * proportion) > availHeight) {
                    // The smaller ratio is kept so that both dimensions fit. Example: a 500 by 400
                    // area with a 612 by 792 sheet gives 480/612 ≈ 0.784, then 792 × 0.784 ≈ 621 >
                    // 380, so 380/792 ≈ 0.48.
                    proportion = availHeight / sheetSize.getHeight();
                }

                int scaledSheetWidth = (int) Math.round(sheetSize.getWidth() * proportion);
                int scaledSheetHeight = (int) Math.round(sheetSize.getHeight() * proportion);

                // center the paper in the available space
                Point p = centerSheet(scaledSheetWidth, scaledSheetHeight);

                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                // create subgraphics for the preview sheet material in the
                // center of the screen
                Graphics2D subG2 = (Graphics2D) g2.create(p.x, p.y, scaledSheetWidth, scaledSheetHeight);
                // The subgraphics is clipped to the scaled sheet rectangle and scaled, so the
                // sheet paints in its own unscaled units.
                subG2.scale(proportion, proportion);

                // paint the preview sheet
                mPreviewSheet.paint(subG2);

            } catch (Exception e) {
                // Painting errors are logged and swallowed so that one bad sheet does not break
                // repainting of the dialog.
                LOG.severe("Unable to paint the preview sheet: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * @return PreviewSheet
     */
    public PreviewSheet getPreviewSheet() {
        return mPreviewSheet;
    }

    /**
     * Returns the position to place the sheet's upper left corner so that the sheet is centered
     * in the area.
     * 
     * @param w
     *            the sheet width
     * @param h
     *            the sheet height
     * @return the position to place the sheet's upper left corner
     */
    private Point centerSheet(int w, int h) {
        int area_w = getWidth();
        int area_h = getHeight();

        // position to align them with respect to center of area
        int point_x = (area_w / 2) - (w / 2);
        // Integer halving can put the sheet one pixel off center for odd sizes. When the sheet is
        // larger than the area, the result is negative.
        int point_y = (area_h / 2) - (h / 2);
        Point point = new Point(0, 0);
        point.setLocation(point_x, point_y);
        return point;
    }
}
