package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class represents the sheet that is shown in the print preview and printed.
 */
public class PreviewSheet extends TIPrintable implements Printable {
    /** Logger for the class */
    private static final Logger LOG = Logger.getLogger("PreviewSheet");

    /** The list of cards which are showed in the preview sheet */
    Vector<TIPrintable> mPrintables = new Vector<TIPrintable>();

    /** Phoenix components */
    PrintControl mPrintControl = PrintControl.getINSTANCE();

    /** page number of publish view card */
    private int publishViewPageNumber;

    /**
     * Class constructor
     */
    public PreviewSheet() {
        // determine the size of the print media
        SheetSizeSettings sheetSizeSettings = mPrintControl.getPrintAttribute().getSheetSizeSettings();
        // The media size is read once when the sheet is built. Later changes to the sheet size do
        // not resize this sheet.
        Dimension d = sheetSizeSettings.getMediaSize(SheetSizeSettings.PIXEL);
        width = d.width;
        height = d.height;
    }

    /**
     * Class constructor. It is used to instantiate the PreviewSheet with a specified printable
     * list
     * 
     * @param printables
     *            Contains a list of printables ready to be printed.
     */
    public PreviewSheet(Vector<TIPrintable> printables) {
        // This constructor leaves width and height unset and does not query the media size.
        setPrintableList(printables);
    }

    /**
     * Overrides the paint method of the TIPrintable class. It prints all card to the preview print
     * object.
     * 
     * @param g
     *            Graphic
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, width, height);

        if (mPrintControl.isPublishView()) {
            // paint the preview of the publish view card

            // get the pageViewer of the publishViewPanel
            Graphics2D subG2 = (Graphics2D) g2.create();
            // publishViewPageNumber counts from 1 while the report page list counts from 0. A
            // value of 0, or one past the number of pages, fails in this get.
            PublishViewPage page = ((PublishViewPanel) mPrintControl.getDocument().getCardViewer())
                        .getPagePanel().getReportPages().get(publishViewPageNumber - 1);

            // figure out how to scale the graphics to fit the sheet.
            int pageWidth = page.getDrawPanel().getWidth();
            int pageHeight = page.getHeaderPanel().getHeight() + page.getDrawPanel().getHeight()
                        + page.getFooterPanel().getHeight();

            // The page is scaled to the sheet width first. If the scaled height then overflows the
            // sheet, the height ratio is used instead. Example: a 400 by 1000 page on a 200 by 300
            // sheet gives 0.5 by width, 500 > 300, so 0.3.
            float proportion = (float) (width) / (float) (pageWidth);
            if ((pageHeight * proportion) > height) {
                proportion = (float) (height) / (float) (pageHeight);
            }

            subG2.scale(proportion, proportion);
            page.getHeaderPanel().print(subG2);

            // Half of the unscaled height difference is added before the body and again before the
            // footer. Example: sheet 300, page 200 gives 50 each time.
            int vertDiff = height - pageHeight;
            int space = vertDiff / 2;

            // translate graphics
            subG2.translate(0, page.getHeaderPanel().getHeight() + space);

            // print the content of the page
            page.getDrawPanel().print(subG2);

            // translate graphics
            subG2.translate(0, page.getDrawPanel().getHeight() + space);

            // print the footer
            page.getFooterPanel().print(subG2);

        } else {
            // paint the list of printable cards

            if (this.mPrintables == null) {
                // there is nothing to paint
                LOG.warning("There is nothing to paint in PreviewSheet");
                // A null list is possible after setPrintableList(null). An empty list simply
                // paints nothing.
                return;
            }
            for (TIPrintable tiPrintable : mPrintables) {
                // Cards paint in list order, so later cards draw over earlier ones.
                tiPrintable.paint(g2);
            }
        }
    }

    /**
     * Sets the list of printables to print into this preview sheet
     * 
     * @param printables
     *            the printables, or null for none
     */
    public void setPrintableList(Vector<TIPrintable> printables) {
        // The old list is cleared before being replaced. Any other holder of that same Vector sees
        // it emptied.
        if (this.mPrintables != null)
            this.mPrintables.clear();

        // A shallow copy is kept, so later changes to the caller's Vector do not affect this
        // sheet.
        this.mPrintables = (printables == null ? null : (Vector<TIPrintable>) printables.clone());
    }

    /**
     * Every page index reports PAGE_EXISTS, so the printing system never gets NO_SUCH_PAGE from
     * this sheet.
     */
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        paint(g);
        g.drawString("Print-out", 0, -10);
        return PAGE_EXISTS;
    }

    /**
     * One-based page number, used only in publish view.
     */
    public void setPublishViewPageNumber(int publishViewPageNumber) {
        this.publishViewPageNumber = publishViewPageNumber;
    }
}
