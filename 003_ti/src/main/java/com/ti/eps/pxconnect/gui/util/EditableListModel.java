package com.ti.eps.pxconnect.gui.util;

import javax.swing.ListModel;

/**
 * This is a ListModel whose rows can be edited individually, working with ListCellEditor much as a
 * table model does with table cells.
 */
public interface EditableListModel extends ListModel {
    /**
     * Returns true if the cell at the specified index is editable.
     *
     * @param rowIndex the row whose value to be queried
     * @return true if the cell is editable
     */
    boolean isCellEditable(int rowIndex);

    /**
     * Sets the value in the cell at <code>rowIndex</code> to <code>aValue</code>.
     *
     * @param aValue the new value
     * @param rowIndex the index of the row whose value is to be changed
     */
    void setValueAt(Object aValue, int rowIndex);
}
