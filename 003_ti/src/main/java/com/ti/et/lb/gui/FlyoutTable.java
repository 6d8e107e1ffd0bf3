package com.ti.et.lb.gui;

import java.awt.Cursor;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Table listing the files of a lesson bundle in the flyout.
 */
class FlyoutTable extends JTable {
    // Index of the row to highlight (the row under the mouse)
    private int highlightedRowIndex = -1;
    private static final long serialVersionUID = 1L;
    
    
    /**************************************************************************
     * Constructor.
     *************************************************************************/
    public FlyoutTable() {
        // No grid, a hand cursor and no border make the list look like a set of links.
        super();
        setShowGrid(false);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setBorder(new EmptyBorder(0, 0, 0, 0));
    }
    
    
    /**************************************************************************
     * Overrides JTable.isCellEditable()
     * Set all cell to not editable.
     * @param row: Selected row.
     * @param column: Selected column.
     * @return False.
     *************************************************************************/
    public boolean isCellEditable(int row, int column) {
        // Nothing in the flyout is editable; clicks only open files or the bundle window.
        return false;
    }

    /**************************************************************************
     * Set the row to be highlighted, or -1 if no row is to be highlighted
     * @param index: The index of the row to be highlighted
     *************************************************************************/
    public void setHighlightedRowIndex(int index) {
        // -1 means no row; this is set on mouse move and reset on exit, and the renderer compares
        // each row against it.
        this.highlightedRowIndex = index;
    }

    /**************************************************************************
     * Get the row to be highlighted, or -1 if no row is to be highlighted
     * @return The index of the row to be highlighted
     *************************************************************************/
    public int getHighlightedRowIndex() {
        return this.highlightedRowIndex;
    }  
}
