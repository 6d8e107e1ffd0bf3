/*
 * Stand-in for com.jidesoft.grid.Row (commercial JIDE grids): one row of a TreeTableModel,
 * giving its cell values and its place (parent, level) in the tree.
 */
package com.jidesoft.grid;

public interface Row {

	Object getValueAt(int columnIndex);

	void setValueAt(Object value, int columnIndex);

	boolean isCellEditable(int columnIndex);

	Row getParent();

	void setParent(Row parent);

	/** 0 for a top-level row, one more for each parent above it. */
	int getLevel();
}
