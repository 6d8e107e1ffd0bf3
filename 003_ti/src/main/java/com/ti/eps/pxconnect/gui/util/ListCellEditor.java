package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;

import javax.swing.CellEditor;
import javax.swing.JList;

/**
 * This is the list counterpart of a table cell editor, supplying the component that edits one row
 * of a JList.
 */
public interface ListCellEditor extends CellEditor {
    /**
     * Returns the component that should be used for editing the cell. A good rule of thumb is to reuse the same
     * component to avoid unnecessary object creation.
     *
     * @param list the JList that is asking the editor to edit
     * @param value the value of the cell to be edited
     * @param isSelected true if the cell is to be rendered with highlight
     * @param index the index of the cell being edited
     * @return A JComponent with the logic to edit the cell.
     */
    Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index);
}
