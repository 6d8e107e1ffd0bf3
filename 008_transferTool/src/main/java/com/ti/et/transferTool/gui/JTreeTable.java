/*
 * Combines a JTable with a JTree: the tree-typed column is drawn by one tree component, and the
 * other columns read the model's values for the node on each visible tree row.
 * TreeTableModelAdapter maps the tree's visible rows to table rows and reloads the table on
 * expansion and model changes. The renderer paints the whole tree shifted so that only the current
 * row shows, and the editor forwards clicks to the tree. One selection model serves both views,
 * and row height is mirrored between table and tree in both directions.
 */
package com.ti.et.transferTool.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table whose first column (class TreeTableModel) is drawn by a tree, one tree row per table
 * row; the other columns show the model's values for the node of that row. Status values that
 * are numbers are drawn as progress bars, components as themselves.
 */
public class JTreeTable extends JTable {

	private static final long serialVersionUID = 1L;

	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();

		tree = new TreeTableCellRenderer(treeTableModel);
		// The adapter gets the tree so that row counts and row-to-node lookups follow what the
		// tree currently has expanded.
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

		// table and tree share one selection
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		// The wrapper is the tree's selection model, and its internal list selection model becomes
		// the table's, so either view's selection drives the other.
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		setDefaultRenderer(JComponent.class, new StatusCellRenderer());

		setShowGrid(false);
		setIntercellSpacing(new java.awt.Dimension(0, 0));
		// When the tree has no fixed row height, the table uses 18 pixels, and setRowHeight pushes
		// that value to the tree too.
		if (tree.getRowHeight() < 1) {
			setRowHeight(18);
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// JTable's constructor already calls updateUI before the tree field is assigned, so tree
		// can still be null here.
		if (tree != null) {
			tree.updateUI();
		}
	}

	@Override
	public int getEditingRow() {
		// the tree column is never really edited, so no row counts as being edited
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
	}

	@Override
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// The tree is only updated when the heights differ, and the tree's override makes the same
		// test back, so the mutual updates stop after one round.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	/**
	 * @return the tree drawing the first column
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * The tree drawn in the first column, moved to the row being painted.
	 */
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		protected int visibleRow;

		public TreeTableCellRenderer(TreeTableModel model) {
			super(model);
		}

		@Override
		public void updateUI() {
			super.updateUI();
			if (getCellRenderer() instanceof javax.swing.tree.DefaultTreeCellRenderer
					&& !(getCellRenderer() instanceof TreeIconRenderer)) {
				javax.swing.tree.DefaultTreeCellRenderer dtcr = (javax.swing.tree.DefaultTreeCellRenderer) getCellRenderer();
				dtcr.setTextSelectionColor(javax.swing.UIManager.getColor("Table.selectionForeground"));
				dtcr.setBackgroundSelectionColor(javax.swing.UIManager.getColor("Table.selectionBackground"));
			}
		}

		@Override
		public void setRowHeight(int rowHeight) {
			// JTree treats a height of zero or less as variable row height, and JTable rejects
			// such heights, so they are ignored and never passed on.
			if (rowHeight > 0) {
				super.setRowHeight(rowHeight);
				if (JTreeTable.this != null && JTreeTable.this.getRowHeight() != rowHeight) {
					JTreeTable.this.setRowHeight(getRowHeight());
				}
			}
		}

		@Override
		public void setBounds(int x, int y, int w, int h) {
			// The tree always spans the full table height from y 0, so all of its rows are laid
			// out; paint then shifts the wanted row into the cell.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			// Shifts drawing up by whole rows. For example, painting table row 3 with 18-pixel
			// rows draws from y -54, so tree row 3 lands in the cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// The table calls this before painting each cell in the tree column, and the row
			// stored here is the one paint shifts to.
			visibleRow = row;
			return this;
		}
	}

	/**
	 * Lets a click on the tree column open or close the node, by passing the mouse event on to
	 * the tree; nothing is ever edited.
	 */
	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				for (int counter = getColumnCount() - 1; counter >= 0; counter--) {
					if (getColumnClass(counter) == TreeTableModel.class) {
						MouseEvent me = (MouseEvent) e;
						// The click is copied onto the tree with x made relative to the tree
						// column's left edge, so a column starting at 120 turns a click at 150
						// into 30. y is unchanged because the tree is as tall as the table.
						MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
								me.getX() - getCellRect(0, counter, true).x, me.getY(), me.getClickCount(),
								me.isPopupTrigger(), me.getButton());
						tree.dispatchEvent(newME);
						break;
					}
				}
			}
			// Returning false keeps the table out of edit mode even though the tree has already
			// handled the click.
			return false;
		}
	}

	/**
	 * Draws numbers as a progress bar, components as they are, everything else as text.
	 */
	static class StatusCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		private final JProgressBar progressBar = new JProgressBar(0, 100);

		StatusCellRenderer() {
			progressBar.setStringPainted(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Any Number is cut to an int and shown on a 0 to 100 bar, so 42.7 shows as 42.
			if (value instanceof Number) {
				progressBar.setValue(((Number) value).intValue());
				return progressBar;
			}
			if (value instanceof Component) {
				return (Component) value;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * The tree's visible rows seen as table rows.
	 */
	static class TreeTableModelAdapter extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final JTree tree;
		private final TreeTableModel treeTableModel;

		TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
			this.tree = tree;
			this.treeTableModel = treeTableModel;

			tree.addTreeExpansionListener(new TreeExpansionListener() {
				public void treeExpanded(TreeExpansionEvent event) {
					// Expanding or collapsing changes which node sits on each row, so all rows are
					// reloaded at once.
					fireTableDataChanged();
				}

				public void treeCollapsed(TreeExpansionEvent event) {
					fireTableDataChanged();
				}
			});

			treeTableModel.addTreeModelListener(new TreeModelListener() {
				public void treeNodesChanged(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeNodesInserted(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeNodesRemoved(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeStructureChanged(TreeModelEvent e) {
					delayedFireTableDataChanged();
				}
			});
		}

		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return treeTableModel.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return treeTableModel.getColumnClass(column);
		}

		public int getRowCount() {
			return tree.getRowCount();
		}

		protected Object nodeForRow(int row) {
			TreePath treePath = tree.getPathForRow(row);
			// A row beyond the tree's visible rows yields a null node, which is passed to the
			// model as is.
			return treePath == null ? null : treePath.getLastPathComponent();
		}

		public Object getValueAt(int row, int column) {
			return treeTableModel.getValueAt(nodeForRow(row), column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return treeTableModel.isCellEditable(nodeForRow(row), column);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			treeTableModel.setValueAt(value, nodeForRow(row), column);
		}

		/**
		 * The tree updates itself on the model event first; the table follows after.
		 */
		protected void delayedFireTableDataChanged() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireTableDataChanged();
				}
			});
		}
	}

	/**
	 * Keeps the tree's selection and the table's list selection the same.
	 */
	class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

		private static final long serialVersionUID = 1L;

		protected boolean updatingListSelectionModel;

		ListToTreeSelectionModelWrapper() {
			super();
			getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateSelectedPathsFromSelectedRows();
				}
			});
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		@Override
		public void resetRowSelection() {
			// super.resetRowSelection updates the list selection, whose listener would otherwise
			// rebuild the tree selection while it is still being reset.
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					super.resetRowSelection();
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		protected void updateSelectedPathsFromSelectedRows() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					int min = listSelectionModel.getMinSelectionIndex();
					int max = listSelectionModel.getMaxSelectionIndex();
					// The tree selection is rebuilt from scratch: each selected index from the
					// lowest to the highest selected row is added back when a tree path exists for
					// it.
					clearSelection();
					// An empty list selection reports -1, and the tree selection then stays
					// cleared.
					if (min != -1 && max != -1) {
						for (int counter = min; counter <= max; counter++) {
							if (listSelectionModel.isSelectedIndex(counter)) {
								TreePath selPath = tree.getPathForRow(counter);
								if (selPath != null) {
									addSelectionPath(selPath);
								}
							}
						}
					}
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}
	}
}
