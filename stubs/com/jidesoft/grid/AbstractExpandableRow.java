/*
 * Stand-in for com.jidesoft.grid.AbstractExpandableRow (commercial JIDE grids): a Row that has
 * child rows (given by the subclass) and can be expanded in a TreeTable to show them.
 */
package com.jidesoft.grid;

import java.util.List;

public abstract class AbstractExpandableRow implements Row {

	private Row parent;
	private boolean expanded;
	private boolean expandable = true;
	private TreeTableModel<?> treeTableModel;

	public abstract List<?> getChildren();

	public abstract void setChildren(List<?> children);

	public void setValueAt(Object value, int columnIndex) {
	}

	public boolean isCellEditable(int columnIndex) {
		return false;
	}

	public Row getParent() {
		return parent;
	}

	public void setParent(Row parent) {
		this.parent = parent;
	}

	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean hasChildren() {
		return getChildrenCount() > 0;
	}

	public int getChildrenCount() {
		List<?> children = getChildren();
		return children == null ? 0 : children.size();
	}

	public boolean isExpanded() {
		return expanded;
	}

	/** Sets the flag only; TreeTableModel.expandRow also updates the table. */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public TreeTableModel<?> getTreeTableModel() {
		return treeTableModel;
	}

	public void setTreeTableModel(TreeTableModel<?> treeTableModel) {
		this.treeTableModel = treeTableModel;
	}
}
