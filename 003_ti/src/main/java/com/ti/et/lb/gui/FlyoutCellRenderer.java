package com.ti.et.lb.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for flyout cells.
 * Used for set flyout font color and rendering underline for link cells.
 */
class FlyoutCellRenderer extends DefaultTableCellRenderer {
    /** Bool for whether to set underline. */
    private boolean underline;

    /**
     * Renders flyout rows: file rows show the name and turn blue while hovered; string rows are
     * drawn as underlined blue links.
     */
    private static final long serialVersionUID = 1L;

    /**************************************************************************
     * Overrides DefaultTableCellRenderer.getTableCellRendererComponent()
     * Set the appropriate font and color for every cell.
     * {@inheritDoc}
     *************************************************************************/
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        // The table is cast to FlyoutTable to read the hover row, so this renderer only works
        // inside a FlyoutTable.
        if (value instanceof File) {
            underline = false;
            File file = ((File) value);
            setText(file.getName());
            setToolTipText(file.getName());
            setBackground(Color.WHITE);
            if (row == ((FlyoutTable) table).getHighlightedRowIndex()) {
                setForeground(Color.BLUE);
            } else {
                setForeground(Color.BLACK);
            }

        } else if (value instanceof String) {
            underline = true;
            setForeground(Color.BLUE);
            setBackground(Color.WHITE);
            setText(value.toString());
            setToolTipText("");
        }

        // Fused looking cell
        this.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        
        return this;
    }
    
    
    /**************************************************************************
     * Overrides JComponent.paint()
     * Sets the underline to the cell.
     * @param g: Graphics.
     *************************************************************************/
    public void paint(Graphics g) {        
        super.paint(g);
        // If flag is set for underline, display a line below text for link cell.
        if (underline) {
            // The underline sits half the text height below the vertical centre; for a 20 px cell
            // and 14 px text, y = 10 + 7 = 17.
            Rectangle2D textBounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
            int leftInset = getInsets().left;
            int y = getHeight() / 2 + (int) (textBounds.getHeight() / 2);
            int w = (int) textBounds.getWidth();
            // x is the icon width plus the gap when an icon exists, otherwise the left inset; the
            // line always starts at the left inset.
            int x = getIcon() == null ? leftInset : getIcon().getIconWidth() + getIconTextGap();
            g.setColor(getForeground());
            g.drawLine(leftInset, y, x + w, y);
        }
    }
}
