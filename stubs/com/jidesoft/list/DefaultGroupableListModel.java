/*
 * Stand-in for com.jidesoft.list.DefaultGroupableListModel (commercial JIDE lists): a list
 * model whose elements each belong to a group (set with setGroupAt), shown under group
 * headers by a GroupList.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class DefaultGroupableListModel extends DefaultListModel<Object> {

	private static final long serialVersionUID = 1L;

	private final List<Object> groups = new ArrayList<Object>();

	public DefaultGroupableListModel() {
	}

	/** Puts the element at the index in the group. */
	public void setGroupAt(Object group, int index) {
		while (groups.size() < getSize()) {
			groups.add(null);
		}
		groups.set(index, group);
		fireContentsChanged(this, index, index);
	}

	/** The group of the element at the index, or null. */
	public Object getGroupAt(int index) {
		return index < groups.size() ? groups.get(index) : null;
	}
}
