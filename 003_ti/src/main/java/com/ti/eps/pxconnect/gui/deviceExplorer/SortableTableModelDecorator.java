/*
 * Presents the wrapped model's rows in sorted order without reordering the wrapped model itself:
 * two index arrays map view rows to model rows and back. The constructor registers for the wrapped
 * model's events and sorts once. Each change in the wrapped model, and each header click through
 * setTable, rebuilds both arrays and then notifies the table. Cell reads, edits and writes go
 * through modelIndex to reach the wrapped row.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows a table model sorted by one column; a click on a column header sorts by that column, a
 * second click reverses the order. Values that are Comparable are compared as such, others by
 * their text.
 */
public class SortableTableModelDecorator extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private final TableModel mModel;
	/**
	 * Sorting starts on column 0, ascending, until a header click or setSortingStatus changes it.
	 */
	private int mSortedColumn = 0;
	private boolean mDescending = false;
	/** viewToModel[viewRow] = model row */
	private Integer[] mViewToModel = new Integer[0];
	/**
	 * Inverse of mViewToModel, so mModelToView[model row] = view row; sort replaces both arrays
	 * together, so they always have the same length.
	 */
	private int[] mModelToView = new int[0];

	public SortableTableModelDecorator(TableModel tableModel) {
		mModel = tableModel;
		mModel.addTableModelListener(this);
		sort();
	}

	/**
	 * Lets a click on a column header of the table sort by that column.
	 */
	public void setTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn < 0) {
					return;
				}
				int column = table.convertColumnIndexToModel(viewColumn);
				// A click on the column already sorted flips the order, and a click on another
				// column sorts it ascending. Example: sorted by column 2 ascending, a click on 2
				// gives descending, and then a click on 0 gives column 0 ascending.
				setSortingStatus(column, column == mSortedColumn ? !mDescending : false);
			}
		});
	}

	public void setSortingStatus(int column, boolean descending) {
		mSortedColumn = column;
		mDescending = descending;
		sort();
		fireTableDataChanged();
	}

	public int getSortedColumn() {
		return mSortedColumn;
	}

	public boolean isSortedDescending() {
		return mDescending;
	}

	/**
	 * @return the model row shown in the view row
	 */
	public int modelIndex(int viewIndex) {
		return mViewToModel[viewIndex];
	}

	/**
	 * @return the view row that shows the model row
	 */
	public int viewIndex(int modelIndex) {
		return mModelToView[modelIndex];
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private int compare(int row1, int row2) {
		// When the sort column is past the wrapped model's current column count, rows keep the
		// model's own order.
		if (mSortedColumn >= mModel.getColumnCount()) {
			return row1 - row2;
		}
		Object o1 = mModel.getValueAt(row1, mSortedColumn);
		Object o2 = mModel.getValueAt(row2, mSortedColumn);
		int result;
		if (o1 == null || o2 == null) {
			// Null sorts before any value: null against a value gives 0 - 1 = -1, and two nulls
			// give 0.
			result = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
		} else if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			result = ((Comparable) o1).compareTo(o2);
		} else {
			result = o1.toString().compareTo(o2.toString());
		}
		// Negating the result gives descending order; ties stay 0, and Arrays.sort on objects is
		// stable, so tied rows keep their model order either way.
		return mDescending ? -result : result;
	}

	private void sort() {
		int rows = mModel.getRowCount();
		// The indexes are boxed so that Arrays.sort can take a Comparator; the array starts as the
		// identity 0..rows-1.
		Integer[] viewToModel = new Integer[rows];
		for (int i = 0; i < rows; i++) {
			viewToModel[i] = i;
		}
		Arrays.sort(viewToModel, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return SortableTableModelDecorator.this.compare(a, b);
			}
		});
		int[] modelToView = new int[rows];
		for (int i = 0; i < rows; i++) {
			// Example: viewToModel {2, 0, 1} gives modelToView {1, 2, 0}.
			modelToView[viewToModel[i]] = i;
		}
		mViewToModel = viewToModel;
		mModelToView = modelToView;
	}

	public void tableChanged(TableModelEvent e) {
		sort();
		// HEADER_ROW means the columns changed, so the table must rebuild its columns; any other
		// change is passed on as a full data change, because sorting may have moved every row.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return mViewToModel.length;
	}

	public int getColumnCount() {
		return mModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return mModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return mModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return mModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return mModel.isCellEditable(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		mModel.setValueAt(value, modelIndex(row), column);
	}
}
