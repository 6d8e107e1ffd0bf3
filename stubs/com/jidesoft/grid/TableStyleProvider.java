/*
 * Stand-in for com.jidesoft.grid.TableStyleProvider (commercial JIDE grids): gives a CellStyle
 * for each cell of a table, by its shown row and column.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {

	CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
