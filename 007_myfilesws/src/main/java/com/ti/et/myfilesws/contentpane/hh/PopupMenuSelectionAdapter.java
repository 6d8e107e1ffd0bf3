package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Sets the table selection to match the right-clicked row before the popup menu shows.
 */
class PopupMenuSelectionAdapter implements PopupMenuListener {

    private int lastRow = 0;

    private GenericTreeTable treeTable;

    PopupMenuSelectionAdapter(GenericTreeTable treeTable) {
        this.treeTable = treeTable;
    }

    /**
     * This method sets the selection to be the row in which the right click ocurred.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Does nothing when the pointer is outside the table.
        if (treeTable.getMousePosition() != null) {
            int rows[] = treeTable.getSelectedRows();
            treeTable.clearSelection();
            int r = treeTable.rowAtPoint(treeTable.getMousePosition());
            // The earlier selection is kept only if the clicked row was part of it; otherwise just
            // the clicked row ends up selected.
            for(int nR : rows) {
                if(nR == r) {
                    treeTable.setSelectedRows(rows);
                    break;
                }
            }
            // The clicked row is added and the preview refreshed only when it is not already
            // selected.
            if(!treeTable.isRowSelected(r)) {
                treeTable.getSelectionModel().addSelectionInterval(r, r);
                treeTable.notifyPreviewPane();
            }
            lastRow = r;
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
