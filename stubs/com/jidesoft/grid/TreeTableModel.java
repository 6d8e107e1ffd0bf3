/*
 * Stand-in for com.jidesoft.grid.TreeTableModel (commercial JIDE grids): a table model over a
 * tree of Rows. Its table rows are the top-level rows and, under each expanded row, its
 * children (depth first); expanding, collapsing, adding, removing and moving rows update them.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.ExpandVetoException;

public abstract class TreeTableModel<T extends Row> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** Told before and after a row is expanded or collapsed (TreeTable fires its tree events from it). */
	interface ExpansionObserver {
		void rowWillExpand(Row row, boolean expand) throws ExpandVetoException;

		void rowExpanded(Row row, boolean expand);
	}

	private final List<T> roots = new ArrayList<T>();
	private final List<T> visible = new ArrayList<T>();
	private final transient List<ExpansionObserver> observers = new ArrayList<ExpansionObserver>();

	public TreeTableModel() {
	}

	void addExpansionObserver(ExpansionObserver observer) {
		observers.add(observer);
	}

	void removeExpansionObserver(ExpansionObserver observer) {
		observers.remove(observer);
	}

	public int getRowCount() {
		return visible.size();
	}

	/** The row shown at the given index, or null. */
	public T getRowAt(int rowIndex) {
		return rowIndex >= 0 && rowIndex < visible.size() ? visible.get(rowIndex) : null;
	}

	/** The rows shown, in table order. */
	public List<T> getRows() {
		return new ArrayList<T>(visible);
	}

	public int getRowIndex(Row row) {
		return visible.indexOf(row);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row == null ? null : row.getValueAt(columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		if (row != null) {
			row.setValueAt(value, columnIndex);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row != null && row.isCellEditable(columnIndex);
	}

	public void addRow(T row) {
		addRow(-1, row, false);
	}

	/**
	 * Adds a top-level row before (insertBefore) or after the row shown at rowIndex; with a
	 * negative index, first (insertBefore) or last.
	 */
	public void addRow(int rowIndex, T row, boolean insertBefore) {
		int at;
		T anchor = getRowAt(rowIndex);
		if (anchor == null) {
			at = insertBefore ? 0 : roots.size();
		} else {
			Row top = anchor;
			while (top.getParent() != null && !roots.contains(top)) {
				top = top.getParent();
			}
			int i = roots.indexOf(top);
			at = i < 0 ? roots.size() : (insertBefore ? i : i + 1);
		}
		row.setParent(null);
		attach(row);
		roots.add(at, row);
		rebuild();
		int first = visible.indexOf(row);
		fireTableRowsInserted(first, first + subtreeSize(row) - 1);
	}

	/** Adds the rows (each a T) at the end of the top level. */
	@SuppressWarnings("unchecked")
	public void addRows(List<?> rows) {
		if (rows.isEmpty()) {
			return;
		}
		int first = visible.size();
		for (Object o : rows) {
			T row = (T) o;
			row.setParent(null);
			attach(row);
			roots.add(row);
		}
		rebuild();
		fireTableRowsInserted(first, visible.size() - 1);
	}

	/** Removes the row shown at the index, with its children. */
	public void removeRow(int rowIndex) {
		T row = getRowAt(rowIndex);
		if (row == null) {
			throw new IndexOutOfBoundsException("row " + rowIndex);
		}
		removeRow(row);
	}

	/** Removes the row, with its children, from the top level or from its parent's children. */
	public void removeRow(T row) {
		int first = visible.indexOf(row);
		int size = first < 0 ? 0 : subtreeSize(row);
		if (!roots.remove(row) && row.getParent() instanceof AbstractExpandableRow) {
			List<?> siblings = ((AbstractExpandableRow) row.getParent()).getChildren();
			if (siblings != null) {
				siblings.remove(row);
			}
		}
		rebuild();
		if (size > 0) {
			fireTableRowsDeleted(first, first + size - 1);
		}
	}

	/**
	 * Expands or collapses the row, showing or hiding its children; false when nothing changed
	 * (the row cannot expand, is already so, or a listener vetoed).
	 */
	public boolean expandRow(T row, boolean expand) {
		if (!(row instanceof AbstractExpandableRow)) {
			return false;
		}
		AbstractExpandableRow expandable = (AbstractExpandableRow) row;
		if (expandable.isExpanded() == expand || (expand && !expandable.isExpandable())) {
			return false;
		}
		try {
			for (ExpansionObserver o : new ArrayList<ExpansionObserver>(observers)) {
				o.rowWillExpand(row, expand);
			}
		} catch (ExpandVetoException e) {
			return false;
		}
		boolean shown = visible.contains(row);
		int before = shown ? subtreeSize(row) : 0;
		expandable.setExpanded(expand);
		rebuild();
		if (shown) {
			int index = visible.indexOf(row);
			int after = subtreeSize(row);
			if (after > before) {
				fireTableRowsInserted(index + before, index + after - 1);
			} else if (before > after) {
				fireTableRowsDeleted(index + after, index + before - 1);
			}
		}
		for (ExpansionObserver o : new ArrayList<ExpansionObserver>(observers)) {
			o.rowExpanded(row, expand);
		}
		return true;
	}

	/** Swaps the row with the sibling above it. */
	public void moveUpRow(T row) {
		move(row, -1);
	}

	/** Swaps the row with the sibling below it. */
	public void moveDownRow(T row) {
		move(row, 1);
	}

	private void move(T row, int step) {
		List<?> siblings = siblingsOf(row);
		int i = siblings == null ? -1 : siblings.indexOf(row);
		if (i < 0 || i + step < 0 || i + step >= siblings.size()) {
			return;
		}
		Collections.swap(siblings, i, i + step);
		rebuild();
		fireTableDataChanged();
	}

	private List<?> siblingsOf(Row row) {
		if (roots.contains(row)) {
			return roots;
		}
		if (row.getParent() instanceof AbstractExpandableRow) {
			return ((AbstractExpandableRow) row.getParent()).getChildren();
		}
		return null;
	}

	/** Reads the rows' children again and redisplays every row. */
	public void refresh() {
		rebuild();
		fireTableDataChanged();
	}

	private void attach(Row row) {
		if (row instanceof AbstractExpandableRow) {
			((AbstractExpandableRow) row).setTreeTableModel(this);
		}
	}

	private int subtreeSize(Row row) {
		int i = visible.indexOf(row);
		if (i < 0) {
			return 0;
		}
		int level = row.getLevel();
		int n = 1;
		while (i + n < visible.size() && visible.get(i + n).getLevel() > level) {
			n++;
		}
		return n;
	}

	private void rebuild() {
		visible.clear();
		for (T root : roots) {
			addVisible(root);
		}
	}

	@SuppressWarnings("unchecked")
	private void addVisible(T row) {
		visible.add(row);
		if (row instanceof AbstractExpandableRow && ((AbstractExpandableRow) row).isExpanded()) {
			List<?> children = ((AbstractExpandableRow) row).getChildren();
			if (children != null) {
				for (Object child : children) {
					if (child instanceof Row) {
						Row c = (Row) child;
						if (c.getParent() == null) {
							c.setParent(row);
						}
						attach(c);
						addVisible((T) c);
					}
				}
			}
		}
	}
}
