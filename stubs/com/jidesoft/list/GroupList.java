/*
 * Stand-in for com.jidesoft.list.GroupList (commercial JIDE lists): a JList over a
 * DefaultGroupableListModel that shows a header row (drawn by the group cell renderer) above
 * each run of elements of the same group. Its model holds the header rows and the elements in
 * the order shown.
 */
package com.jidesoft.list;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class GroupList extends JList<Object> {

	private static final long serialVersionUID = 1L;

	/** A header row: the group it stands for. */
	private static final class GroupRow {
		final Object group;

		GroupRow(Object group) {
			this.group = group;
		}

		@Override
		public String toString() {
			return String.valueOf(group);
		}
	}

	/** The rows shown: each group's header followed by its elements. */
	private static final class GroupedModel extends AbstractListModel<Object> implements ListDataListener {

		private static final long serialVersionUID = 1L;

		private final DefaultGroupableListModel model;
		private final List<Object> rows = new ArrayList<Object>();

		GroupedModel(DefaultGroupableListModel model) {
			this.model = model;
			model.addListDataListener(this);
			rebuild();
		}

		private void rebuild() {
			rows.clear();
			Object previous = null;
			for (int i = 0; i < model.getSize(); i++) {
				Object group = model.getGroupAt(i);
				if (group != null && !group.equals(previous)) {
					rows.add(new GroupRow(group));
				}
				previous = group;
				rows.add(model.getElementAt(i));
			}
		}

		public int getSize() {
			return rows.size();
		}

		public Object getElementAt(int index) {
			return rows.get(index);
		}

		private void changed() {
			int before = rows.size();
			rebuild();
			fireContentsChanged(this, 0, Math.max(before, rows.size()));
		}

		public void intervalAdded(ListDataEvent e) {
			changed();
		}

		public void intervalRemoved(ListDataEvent e) {
			changed();
		}

		public void contentsChanged(ListDataEvent e) {
			changed();
		}
	}

	private final ListCellRenderer<Object> defaultRenderer = new DefaultListCellRenderer();
	private ListCellRenderer<Object> elementRenderer;
	private ListCellRenderer<Object> groupCellRenderer;
	private int preferredColumnCount = 1;

	private final ListCellRenderer<Object> dispatcher = new ListCellRenderer<Object>() {
		public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			if (value instanceof GroupRow) {
				ListCellRenderer<Object> r = groupCellRenderer != null ? groupCellRenderer : defaultRenderer;
				return r.getListCellRendererComponent(list, ((GroupRow) value).group, index, false, false);
			}
			ListCellRenderer<Object> r = elementRenderer != null ? elementRenderer : defaultRenderer;
			return r.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	};

	public GroupList(DefaultGroupableListModel model) {
		super(new GroupedModel(model));
	}

	@Override
	public ListCellRenderer<Object> getCellRenderer() {
		return dispatcher;
	}

	/** The renderer of the elements (the header rows have their own). */
	@Override
	public void setCellRenderer(ListCellRenderer<? super Object> renderer) {
		elementRenderer = renderer;
		repaint();
	}

	@SuppressWarnings("unchecked")
	public void setGroupCellRenderer(ListCellRenderer<?> renderer) {
		groupCellRenderer = (ListCellRenderer<Object>) renderer;
		repaint();
	}

	public int getPreferredColumnCount() {
		return preferredColumnCount;
	}

	/** Columns wanted when the list wraps its rows (HORIZONTAL_WRAP or VERTICAL_WRAP). */
	public void setPreferredColumnCount(int count) {
		preferredColumnCount = count;
		if (getLayoutOrientation() != VERTICAL) {
			setVisibleRowCount(Math.max(1, (getModel().getSize() + count - 1) / Math.max(1, count)));
		}
	}
}
