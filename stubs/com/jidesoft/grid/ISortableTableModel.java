/*
 * Stand-in for com.jidesoft.grid.ISortableTableModel (commercial JIDE grids): a table model
 * that shows the rows of another model in sorted order.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ISortableTableModel extends TableModel {

	/** Sorts by the column, or flips its order, or (third time) unsorts it. */
	void toggleSortOrder(int column, boolean showWaitMessage);

	void sortColumn(int column, boolean reset, boolean ascending);

	boolean isColumnSorted(int column);

	boolean isColumnAscending(int column);

	/** Back to the order of the underlying model. */
	void reset();

	TableModel getActualModel();

	/** Underlying model's index of the row shown at the given index. */
	int getActualRowAt(int row);

	/** Shown index of the given row of the underlying model. */
	int getSortedRowAt(int actualRow);
}
