/*
 * A bordered panel that holds one swappable content panel in its center and a vertical page
 * scrollbar on its east edge, for the document behind a DocController. The scrollbar starts
 * hidden. udpateVbar decides from the desktop view mode and the page count whether to show it and
 * where its thumb sits. Outside code listens to it through addAdjustmentListener.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.LineBorder;

public class CardArea extends JPanel {

    private static final long serialVersionUID = -563377718749787217L;

    private JScrollBar vBar;

    /**
     * Scrollbar constants: values start at 1 and the thumb always spans one unit, so each page
     * maps to one scroll position.
     */
    private static int MINIMUM = 1;

    private static int SCROLL_EXTENT = 1;

    private static int SCROLL_UNIT_INCREMENT = 1;

    private static int SCROLL_BLOCK_INCREMENT = 1;

    private DocController docController;

    private JPanel panel;

    public CardArea(DocController docController) {
        setBorder(new LineBorder(Color.GRAY, 1, true));
        this.docController = docController;

        setLayout(new BorderLayout());
        vBar = new JScrollBar(JScrollBar.VERTICAL);
        vBar.setVisible(false);
        add(vBar, BorderLayout.EAST);
        // The initial model is value 1, extent 1 and range 1 to 2, a single-page placeholder until
        // udpateVbar runs.
        vBar.setValues(MINIMUM, SCROLL_EXTENT, MINIMUM, MINIMUM
        + SCROLL_EXTENT);
        vBar.setBlockIncrement(SCROLL_BLOCK_INCREMENT);
        vBar.setUnitIncrement(SCROLL_UNIT_INCREMENT);
    }

    /*
     * See if we need a vbar.
     */
    public void udpateVbar() {
        /* Desktop view mode 1 shows no scrollbar */
        if (docController.getDocumentDesktopView().getCurrentDocDesktopView()
        == DocumentDesktopView.PUBLISH_VIEW) {
            // In publish view the scrollbar is left exactly as it was, whether visible or hidden.
            return;
        }
        if (docController.getDocument() != null) {
            int numPages = docController.getDocument().getNumberOfPages();
            if (numPages > 1) {
                vBar.setVisible(true);
                // make sure tooltip is always updated
                setToolTipToScrollBar(docController.generatePageToolTip());
                // The update is bracketed by the value-is-adjusting flag, so the events setValues
                // raises arrive marked as adjusting until the flag is cleared.
                vBar.setValueIsAdjusting(true);
                // The value is the relative page id and the maximum is the page count plus the
                // extent; with 5 pages the range is 1 to 6 and the thumb can sit on 1 through 5.
                vBar.setValues(docController.getDocument().getRelativePageId(),
                SCROLL_EXTENT, MINIMUM, numPages + SCROLL_EXTENT);
                vBar.setValueIsAdjusting(false);
            } else {
                vBar.setVisible(false);
            }
        } else {
            // Vbar is set not visible for the card windows those do not have
            // any documents
            vBar.setVisible(false);
        }
    }

    public void setInternalComponent(JPanel component) {
        // Only one content panel is kept: the previous one is removed first, and validate plus
        // repaint make the swap appear on screen.
        if (panel != null) {
            remove(panel);
        }
        panel = component;
        add(panel, BorderLayout.CENTER);

        validate();
        repaint();
    }

    public Object getInternalComponent() {
        return panel;
    }

    /*
     * The calling function doesn't need to have a reference to the vbar itself.
     */
    public void addAdjustmentListener(AdjustmentListener adjustmentListener) {
        vBar.addAdjustmentListener(adjustmentListener);
    }

    public JScrollBar getScrollBar() {
        return vBar;
    }

    public void setToolTipToScrollBar(String toolTip) {
        vBar.setToolTipText(toolTip);
    }
}
