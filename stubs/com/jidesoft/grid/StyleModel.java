/*
 * Stand-in for com.jidesoft.grid.StyleModel (commercial JIDE grids): a table model that gives
 * a CellStyle for each of its cells.
 */
package com.jidesoft.grid;

public interface StyleModel {

	CellStyle getCellStyleAt(int rowIndex, int columnIndex);

	boolean isCellStyleOn();
}
