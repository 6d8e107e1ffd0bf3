/*
 * Paints one card onto a printed or previewed sheet, with the problem name above it and the card
 * label and a comment label below it, according to the print attributes. With print-all set, the
 * card viewer draws into the whole slot; otherwise the card image is scaled to fit the slot while
 * keeping its aspect ratio, then framed with a border. setCard and setCardSize must be called
 * before paint, because paint reads the card and the slot's y and height.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.PrintUtils;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class CardSheet extends TIPrintable {
    protected static final Logger LOG = Logger.getLogger("CardSheet");

    /**
     * Subtracted from the device resolution height in device mode before the aspect ratio is
     * worked out.
     */
    protected static final int REMOVED_PIXELS_AMOUNT = 23;

    protected TICard mCard;  // The TICard Item that this CardSheet represents
    protected int card_h;        // Height of the slot where the sheet's image must be drawn
    protected int card_y;        // Y position where the sheet's image must be drawn
    protected CardViewer mCardViewer;

    protected PrintControl mPrintControl = PrintControl.getINSTANCE();

    public CardSheet() {
        mCardViewer = (CardViewer)mPrintControl.getDocument().getCardViewer();
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        int new_card_h;
        Graphics2D subG2;
        boolean print_all = mPrintControl.getPrintAttribute().getPrintAll();

        if(print_all) {
            Dimension dimension = new Dimension(width, card_h);
            long startTime = Calendar.getInstance().getTimeInMillis();
            LOG.info("Painting sheet " + mCard.getCardID() + " whit W=" + width + ", H=" + card_h + "...");
            mCardViewer.getCardImage(mCard.getCardID(), dimension, print_all, (Graphics2D) g2.create(x, card_y, width, card_h));
            long endTime = Calendar.getInstance().getTimeInMillis();
            LOG.info("Sheet " + mCard.getCardID() + " painted in " + (endTime - startTime) + " milliseconds");
            new_card_h = card_h;
        }
        else {
            float image_w = mCardViewer.getWidth();
            float image_h = mCardViewer.getHeight();

            if (mCardViewer.getmWnd().getDocumentMode().isDeviceMode()) {
                image_w = ApplWrapper.getCardResolution().getWidth();
                image_h = ApplWrapper.getCardResolution().getHeight() - REMOVED_PIXELS_AMOUNT;
            }

            // The scale is first set to fit the width and is reduced to fit the height if the
            // image would be too tall. Example: width 200, image 400 x 300, card_h 120 gives 0.5,
            // then 150 > 120 gives 120/300 = 0.4, so the card is 160 x 120.
            float proportion = width / image_w;

            if(image_h * proportion > card_h) {
                proportion = card_h / image_h;
            }

            int new_card_w = Math.round(image_w * proportion);
            new_card_h = Math.round(image_h * proportion);

            subG2 = (Graphics2D)g2.create(x, card_y, new_card_w, new_card_h);
            subG2.scale(proportion, proportion);

            Map<Object, Object> hintMap = new HashMap<Object, Object>();
            hintMap.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            subG2.addRenderingHints(hintMap);

            // The preview draws straight into the scaled graphics and uses a gray frame. Printing
            // renders at twice the size into an image, then draws it at image size under the same
            // scale, and uses a black frame.
            if (mPrintControl.isPreview()) {
                mCardViewer.getCardImage(mCard.getCardID(), new Dimension(width, card_h), print_all, subG2);
                g2.setColor(Color.GRAY);
            }
            else {
                int scale = 2;
                BufferedImage cardImage = new BufferedImage(Math.round(image_w*scale), Math.round(image_h*scale), BufferedImage.TYPE_INT_RGB);
                Graphics2D imageG2 = (Graphics2D) cardImage.getGraphics();
                imageG2.scale(scale, scale);
                mCardViewer.getCardImage(mCard.getCardID(), new Dimension(width, card_h), print_all, imageG2);
                subG2.drawImage(cardImage, 0, 0, Math.round(image_w), Math.round(image_h), null);
                g2.setColor(Color.BLACK);
            }
            g2.drawRect(x, card_y, new_card_w, new_card_h);
        }

        FontMetrics fontMetrics = g2.getFontMetrics();
        PrintAttribute attributes = mPrintControl.getPrintAttribute();

        if(attributes.getProblemPageSettings().getValue()) {

            boolean group = attributes.getGroupPagesByProblemSettings().getValue();
            boolean is_first = mCard.isFirstCardInList();

            // With grouping on, only the first card of a group gets the problem name, drawn one
            // font height below the sheet's top y.
            if(!group || is_first) {
                String problemName = PrintUtils.truncate(mCard.getProblemName(), width, fontMetrics);
                g2.drawString(problemName, x, y + fontMetrics.getHeight());
            }
            // y + (card_y - y) equals card_y, so the label sits one font height below the bottom
            // of the drawn card.
            g2.drawString(mCard.toString(), x, y + (card_y - y) + new_card_h + fontMetrics.getHeight());
        }
        if(mPrintControl.getPrintAttribute().getShowCommentSettings().getValue()) {
            String comment = MessageUtils.lookupMessage("printDialog.previewPanel.comments.label");

            int comment_position = x;
            int comment_lenght = 0;

            // When the card label is printed, the comment starts after the label plus a space, and
            // its room is reduced by the label's width.
            if(attributes.getProblemPageSettings().getValue()) {
                comment_position = x + fontMetrics.stringWidth(mCard.toString() + " ");
                comment_lenght = fontMetrics.stringWidth(mCard.toString());
            }

            comment = PrintUtils.truncate(comment, width - comment_lenght, fontMetrics);
            g2.drawString(comment, comment_position, y + (card_y - y) + new_card_h + fontMetrics.getHeight());
        }
    }

    public void setCard(TICard card) {
        mCard = card;
    }

    public void setCardSize(int y, int h) {
        this.card_y = y;
        this.card_h = h;
    }
}
