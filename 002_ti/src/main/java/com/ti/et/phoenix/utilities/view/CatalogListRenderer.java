/*
 * Renders list cells through the default renderer of a shared CatalogList. When an item array is
 * set, it substitutes the CatalogLabelItem at the cell's index and gives it standard JList
 * selection or normal colors.
 */
package com.ti.et.phoenix.utilities.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class CatalogListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 7948701964913919194L;

	/**
	 * Shared list whose cell renderer produces the base component for every cell.
	 */
	static CatalogList dummyList = new CatalogList(
			new CatalogLabelItem[1]);

	private CatalogLabelItem[] itemArray = null;

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		Component c = null;

		try {
			c = dummyList.getCellRenderer().getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
		} catch (Throwable t) {
			// On any failure the shared list is rebuilt and the call retried once; a second
			// failure propagates.
			dummyList = new CatalogList(new CatalogLabelItem[1]);
			c = dummyList.getCellRenderer().getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
		}

		if (c instanceof JLabel) {

			// When set, itemArray must hold an entry for every index the list renders.
			if (null != itemArray) {
				c = itemArray[index];
			}

			// A fresh JList supplies the look-and-feel default colors.
			JList color = new JList();

			if (isSelected) {
				c.setBackground(color.getSelectionBackground());
				c.setForeground(color.getSelectionForeground());

				// The selected cell also requests focus.
				c.requestFocus();

			} else {
				c.setBackground(color.getBackground());
				c.setForeground(color.getForeground());
			}

		}

		return c;
	}

	public void setItemArray(CatalogLabelItem[] aArray) {
		itemArray = aArray;
	}
}
