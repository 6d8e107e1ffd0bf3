package com.ti.et.transferTool.gui;

import javax.swing.tree.TreeModel;

/**
 * This is the interface for a tree-table model, that is - a TreeModel that can
 * be displayed in a table.
 */
public interface TreeTableModel extends TreeModel {
    /**
     * Column methods repeat the TableModel shapes, but cells are addressed by tree node n instead
     * of row index.
     */
    public int getColumnCount();

    public String getColumnName(int c);

    public Class<?> getColumnClass(int c);

    public Object getValueAt(Object n, int c);

    public boolean isCellEditable(Object n, int c);

    public void setValueAt(Object aValue, Object n, int c);
}
