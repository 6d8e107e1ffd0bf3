/*
 * Stand-in for com.jidesoft.grid.SortableTreeTableModel (commercial JIDE grids): shows the rows
 * of a TreeTableModel sorted by one column, each row's children sorted among themselves and
 * kept under it. Unsorted it shows the rows in the model's order.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortableTreeTableModel<T extends Row> extends AbstractTableModel
		implements ISortableTableModel, TableModelListener {

	private static final long serialVersionUID = 1L;

	private final TableModel model;
	private int sortColumn = -1;
	private boolean ascending = true;
	/** Shown index to model index, or null while unsorted. */
	private int[] viewToModel;
	private int[] modelToView;

	public SortableTreeTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
	}

	public TableModel getActualModel() {
		return model;
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(getActualRowAt(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, getActualRowAt(row), column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(getActualRowAt(row), column);
	}

	public int getActualRowAt(int row) {
		if (viewToModel == null || row < 0 || row >= viewToModel.length) {
			return row;
		}
		return viewToModel[row];
	}

	public int getSortedRowAt(int actualRow) {
		if (modelToView == null || actualRow < 0 || actualRow >= modelToView.length) {
			return actualRow;
		}
		return modelToView[actualRow];
	}

	public void toggleSortOrder(int column, boolean showWaitMessage) {
		if (column != sortColumn) {
			sortColumn(column, true, true);
		} else if (ascending) {
			sortColumn(column, true, false);
		} else {
			reset();
		}
	}

	/**
	 * The reset argument is ignored, so this stub sorts by one column only and each call replaces
	 * the previous sort. JIDE keeps the columns already sorted when reset is false and sorts by
	 * several columns.
	 */
	public void sortColumn(int column, boolean reset, boolean ascending) {
		this.sortColumn = column;
		this.ascending = ascending;
		sort();
		fireTableDataChanged();
	}

	public boolean isColumnSorted(int column) {
		return sortColumn >= 0 && sortColumn == column;
	}

	public boolean isColumnAscending(int column) {
		return isColumnSorted(column) && ascending;
	}

	public void reset() {
		sortColumn = -1;
		ascending = true;
		sort();
		fireTableDataChanged();
	}

	/** Orders two cell values of the column: nulls first, then by natural order, else by text. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected int compare(Object o1, Object o2, int column) {
		if (o1 == null || o2 == null) {
			return o1 == null ? (o2 == null ? 0 : -1) : 1;
		}
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareTo(o2.toString());
	}

	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			sort();
			fireTableStructureChanged();
		} else if (sortColumn < 0) {
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
		} else {
			sort();
			fireTableDataChanged();
		}
	}

	private void sort() {
		int count = model.getRowCount();
		if (sortColumn < 0) {
			viewToModel = null;
			modelToView = null;
			return;
		}
		// Group the rows under their parents (top level under null), keeping the model order.
		Map<Object, List<Integer>> children = new IdentityHashMap<Object, List<Integer>>();
		Map<Object, Integer> indexOf = new IdentityHashMap<Object, Integer>();
		Object[] rows = new Object[count];
		for (int i = 0; i < count; i++) {
			rows[i] = model instanceof TreeTableModel ? ((TreeTableModel<?>) model).getRowAt(i) : Integer.valueOf(i);
			indexOf.put(rows[i], i);
		}
		final Object top = new Object();
		for (int i = 0; i < count; i++) {
			Object parent = rows[i] instanceof Row ? ((Row) rows[i]).getParent() : null;
			Object key = parent != null && indexOf.containsKey(parent) ? parent : top;
			List<Integer> list = children.get(key);
			if (list == null) {
				list = new ArrayList<Integer>();
				children.put(key, list);
			}
			list.add(i);
		}
		final int column = sortColumn;
		Comparator<Integer> order = new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				int c = SortableTreeTableModel.this.compare(model.getValueAt(a, column), model.getValueAt(b, column),
						column);
				return ascending ? c : -c;
			}
		};
		for (List<Integer> list : children.values()) {
			list.sort(order);
		}
		List<Integer> flat = new ArrayList<Integer>(count);
		flatten(top, children, rows, flat);
		viewToModel = new int[count];
		modelToView = new int[count];
		for (int v = 0; v < count; v++) {
			viewToModel[v] = flat.get(v);
			modelToView[flat.get(v)] = v;
		}
	}

	private static void flatten(Object parent, Map<Object, List<Integer>> children, Object[] rows, List<Integer> flat) {
		List<Integer> list = children.get(parent);
		if (list != null) {
			for (Integer i : list) {
				flat.add(i);
				flatten(rows[i], children, rows, flat);
			}
		}
	}
}
