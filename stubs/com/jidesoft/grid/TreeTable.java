/*
 * Stand-in for com.jidesoft.grid.TreeTable (commercial JIDE grids): a JTable over a
 * TreeTableModel, shown through a sortable model (createSortableTableModel). The first model
 * column shows each row indented by its level with an expand/collapse icon; a click on the
 * icon expands or collapses the row, a click on a column header sorts by it (ascending,
 * descending, unsorted). Tree expansion listeners are told of every expand and collapse.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class TreeTable extends JTable {

	private static final long serialVersionUID = 1L;

	/** Indent of one tree level, and width of the expand icon, in pixels. */
	private static final int LEVEL_INDENT = 16;

	private final boolean constructed;
	private ISortableTableModel sortableTableModel;
	private TreeTableModel<?> treeTableModel;
	private TableStyleProvider tableStyleProvider;
	private boolean sortingEnabled = true;
	private boolean selectRowWhenToggling;
	private boolean expandAllAllowed = true;
	private boolean selectInsertedRows;
	private boolean showSortOrderNumber = true;
	private boolean showTreeLines = true;
	private boolean clearSelectionOnTableDataChanges = true;
	private final List<Row> selectedRows = new ArrayList<Row>();
	private final TreeCell treeCell = new TreeCell();

	private final TreeTableModel.ExpansionObserver expansionObserver = new TreeTableModel.ExpansionObserver() {
		public void rowWillExpand(Row row, boolean expand) throws ExpandVetoException {
			TreeExpansionEvent e = new TreeExpansionEvent(TreeTable.this, pathOf(row));
			for (TreeWillExpandListener l : listenerList.getListeners(TreeWillExpandListener.class)) {
				if (expand) {
					l.treeWillExpand(e);
				} else {
					l.treeWillCollapse(e);
				}
			}
		}

		public void rowExpanded(Row row, boolean expand) {
			TreeExpansionEvent e = new TreeExpansionEvent(TreeTable.this, pathOf(row));
			for (TreeExpansionListener l : listenerList.getListeners(TreeExpansionListener.class)) {
				if (expand) {
					l.treeExpanded(e);
				} else {
					l.treeCollapsed(e);
				}
			}
		}
	};

	public TreeTable(TableModel model) {
		super();
		constructed = true;
		setModel(model);
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				rememberSelectedRows();
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					toggleOnIcon(e);
				}
			}
		});
		JTableHeader header = getTableHeader();
		if (header != null) {
			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int column = getTableHeader().columnAtPoint(e.getPoint());
					if (SwingUtilities.isLeftMouseButton(e) && column >= 0 && sortingEnabled
							&& sortableTableModel != null) {
						sortableTableModel.toggleSortOrder(convertColumnIndexToModel(column), false);
						getTableHeader().repaint();
					}
				}
			});
			final TableCellRenderer headerRenderer = header.getDefaultRenderer();
			header.setDefaultRenderer(new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					Component c = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,
							row, column);
					int modelColumn = convertColumnIndexToModel(column);
					if (c instanceof JLabel && sortableTableModel != null
							&& sortableTableModel.isColumnSorted(modelColumn)) {
						JLabel label = (JLabel) c;
						label.setText(label.getText()
								+ (sortableTableModel.isColumnAscending(modelColumn) ? " \u25B2" : " \u25BC"));
					}
					return c;
				}
			});
		}
	}

	/** Wraps the model for sorting; subclasses may return their own sortable model. */
	protected ISortableTableModel createSortableTableModel(TableModel model) {
		return new SortableTreeTableModel<Row>(model);
	}

	@Override
	public void setModel(TableModel model) {
		if (!constructed) {
			super.setModel(model);
			return;
		}
		if (treeTableModel != null) {
			treeTableModel.removeExpansionObserver(expansionObserver);
		}
		TableModel actual = model instanceof ISortableTableModel ? ((ISortableTableModel) model).getActualModel()
				: model;
		treeTableModel = actual instanceof TreeTableModel ? (TreeTableModel<?>) actual : null;
		if (treeTableModel != null) {
			treeTableModel.addExpansionObserver(expansionObserver);
		}
		if (model instanceof ISortableTableModel) {
			sortableTableModel = (ISortableTableModel) model;
		} else if (sortingEnabled) {
			sortableTableModel = createSortableTableModel(model);
		} else {
			sortableTableModel = null;
		}
		super.setModel(sortableTableModel != null ? sortableTableModel : model);
	}

	public ISortableTableModel getSortableTableModel() {
		return sortableTableModel;
	}

	/** The row shown at the given table row, or null. */
	public Row getRowAt(int rowIndex) {
		if (treeTableModel == null || rowIndex < 0 || rowIndex >= getRowCount()) {
			return null;
		}
		int actual = sortableTableModel != null ? sortableTableModel.getActualRowAt(rowIndex) : rowIndex;
		return treeTableModel.getRowAt(actual);
	}

	/** The table row showing the given row, or -1. */
	public int getRowIndex(Row row) {
		if (treeTableModel == null) {
			return -1;
		}
		int actual = treeTableModel.getRowIndex(row);
		if (actual < 0) {
			return -1;
		}
		return sortableTableModel != null ? sortableTableModel.getSortedRowAt(actual) : actual;
	}

	/** Expands or collapses the row shown at the index; false when nothing changed. */
	public boolean expandRow(int rowIndex, boolean expand) {
		return expandRow(getRowAt(rowIndex), expand);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean expandRow(Row row, boolean expand) {
		if (row == null || treeTableModel == null) {
			return false;
		}
		return ((TreeTableModel) treeTableModel).expandRow(row, expand);
	}

	/** Collapses an expanded row, expands a collapsed one. */
	public void toggleRow(Row row) {
		if (row instanceof AbstractExpandableRow) {
			expandRow(row, !((AbstractExpandableRow) row).isExpanded());
		}
	}

	public void scrollRowToVisible(int rowIndex) {
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			scrollRectToVisible(getCellRect(rowIndex, 0, true));
		}
	}

	/** Shows the rows in the model's order again. */
	public void unsort() {
		if (sortableTableModel != null) {
			boolean sorted = false;
			for (int i = 0; i < sortableTableModel.getColumnCount() && !sorted; i++) {
				sorted = sortableTableModel.isColumnSorted(i);
			}
			if (sorted) {
				sortableTableModel.reset();
			}
		}
	}

	public void addTreeExpansionListener(TreeExpansionListener l) {
		listenerList.add(TreeExpansionListener.class, l);
	}

	public void removeTreeExpansionListener(TreeExpansionListener l) {
		listenerList.remove(TreeExpansionListener.class, l);
	}

	public void addTreeWillExpandListener(TreeWillExpandListener l) {
		listenerList.add(TreeWillExpandListener.class, l);
	}

	public void removeTreeWillExpandListener(TreeWillExpandListener l) {
		listenerList.remove(TreeWillExpandListener.class, l);
	}

	private TreePath pathOf(Row row) {
		List<Object> path = new ArrayList<Object>();
		for (Row r = row; r != null; r = r.getParent()) {
			path.add(0, r);
		}
		return new TreePath(path.toArray());
	}

	private void toggleOnIcon(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int column = columnAtPoint(e.getPoint());
		if (row < 0 || column < 0 || convertColumnIndexToModel(column) != 0) {
			return;
		}
		Row r = getRowAt(row);
		if (!(r instanceof AbstractExpandableRow) || !showsIcon((AbstractExpandableRow) r)) {
			return;
		}
		Rectangle cell = getCellRect(row, column, false);
		int x = e.getX() - cell.x - r.getLevel() * LEVEL_INDENT;
		if (x >= 0 && x < LEVEL_INDENT) {
			if (selectRowWhenToggling) {
				getSelectionModel().setSelectionInterval(row, row);
			}
			toggleRow(r);
		}
	}

	private static boolean showsIcon(AbstractExpandableRow row) {
		return row.isExpandable() && row.hasChildren();
	}

	// selection kept across whole-table data changes (setClearSelectionOnTableDataChanges(false))

	private void rememberSelectedRows() {
		selectedRows.clear();
		for (int i : getSelectedRows()) {
			Row row = getRowAt(i);
			if (row != null) {
				selectedRows.add(row);
			}
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		boolean dataChanged = e != null && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0
				&& e.getLastRow() == Integer.MAX_VALUE;
		if (!constructed || clearSelectionOnTableDataChanges || !dataChanged) {
			super.tableChanged(e);
			return;
		}
		List<Row> keep = new ArrayList<Row>(selectedRows);
		super.tableChanged(e);
		for (Row row : keep) {
			int index = getRowIndex(row);
			if (index >= 0 && index < getRowCount()) {
				getSelectionModel().addSelectionInterval(index, index);
			}
		}
	}

	// cell painting: tree column and styles

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isRowSelected(row)) {
			applyStyle(c, tableStyleProvider == null ? null : tableStyleProvider.getCellStyleAt(this, row, column));
			TableModel actual = sortableTableModel != null ? sortableTableModel.getActualModel() : getModel();
			if (actual instanceof StyleModel && ((StyleModel) actual).isCellStyleOn()) {
				int actualRow = sortableTableModel != null ? sortableTableModel.getActualRowAt(row) : row;
				applyStyle(c, ((StyleModel) actual).getCellStyleAt(actualRow, convertColumnIndexToModel(column)));
			}
		}
		if (treeTableModel != null && convertColumnIndexToModel(column) == 0 && c instanceof JComponent) {
			return treeCell.wrap((JComponent) c, getRowAt(row));
		}
		return c;
	}

	private static void applyStyle(Component c, CellStyle style) {
		if (style == null) {
			return;
		}
		if (style.getBackground() != null) {
			c.setBackground(style.getBackground());
		}
		if (style.getForeground() != null) {
			c.setForeground(style.getForeground());
		}
		if (style.getFont() != null) {
			c.setFont(style.getFont());
		}
	}

	/** The first column's cell: the indent and expand icon, then the renderer's own component. */
	private static final class TreeCell extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JLabel handle = new JLabel();

		TreeCell() {
			super(new BorderLayout());
			handle.setHorizontalAlignment(JLabel.LEFT);
			add(handle, BorderLayout.WEST);
		}

		Component wrap(JComponent renderer, Row row) {
			if (getComponentCount() > 1) {
				remove(1);
			}
			add(renderer, BorderLayout.CENTER);
			int level = row == null ? 0 : row.getLevel();
			Icon icon = null;
			if (row instanceof AbstractExpandableRow && showsIcon((AbstractExpandableRow) row)) {
				icon = UIManager.getIcon(((AbstractExpandableRow) row).isExpanded() ? "Tree.expandedIcon"
						: "Tree.collapsedIcon");
			}
			handle.setIcon(icon);
			handle.setBorder(BorderFactory.createEmptyBorder(0, level * LEVEL_INDENT, 0, 0));
			handle.setPreferredSize(new Dimension(level * LEVEL_INDENT + LEVEL_INDENT, 1));
			setBackground(renderer.getBackground());
			setOpaque(true);
			setToolTipText(renderer.getToolTipText());
			return this;
		}
	}

	// settings

	public TableStyleProvider getTableStyleProvider() {
		return tableStyleProvider;
	}

	public void setTableStyleProvider(TableStyleProvider tableStyleProvider) {
		this.tableStyleProvider = tableStyleProvider;
		repaint();
	}

	public boolean isSortingEnabled() {
		return sortingEnabled;
	}

	public void setSortingEnabled(boolean sortingEnabled) {
		this.sortingEnabled = sortingEnabled;
	}

	public boolean isSelectRowWhenToggling() {
		return selectRowWhenToggling;
	}

	public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
		this.selectRowWhenToggling = selectRowWhenToggling;
	}

	public boolean isExpandAllAllowed() {
		return expandAllAllowed;
	}

	public void setExpandAllAllowed(boolean expandAllAllowed) {
		this.expandAllAllowed = expandAllAllowed;
	}

	public boolean isSelectInsertedRows() {
		return selectInsertedRows;
	}

	public void setSelectInsertedRows(boolean selectInsertedRows) {
		this.selectInsertedRows = selectInsertedRows;
	}

	public boolean isShowSortOrderNumber() {
		return showSortOrderNumber;
	}

	/**
	 * In this stub the flag is only stored. Sorting uses one column and the header shows just an
	 * arrow, while JIDE can show the sort order number of each sorted column when several are
	 * sorted.
	 */
	public void setShowSortOrderNumber(boolean showSortOrderNumber) {
		this.showSortOrderNumber = showSortOrderNumber;
	}

	public boolean isShowTreeLines() {
		return showTreeLines;
	}

	/**
	 * In this stub the flag is only stored and no lines are painted between rows. JIDE's TreeTable
	 * draws tree lines joining child rows to their parents when this is on.
	 */
	public void setShowTreeLines(boolean showTreeLines) {
		this.showTreeLines = showTreeLines;
	}

	public boolean isClearSelectionOnTableDataChanges() {
		return clearSelectionOnTableDataChanges;
	}

	public void setClearSelectionOnTableDataChanges(boolean clearSelectionOnTableDataChanges) {
		this.clearSelectionOnTableDataChanges = clearSelectionOnTableDataChanges;
	}
}
