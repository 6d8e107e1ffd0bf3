package com.ti.et.myfilesws.contentpane.web;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer of the web search filter combo boxes: the combos can be narrower than their entries,
 * so each entry carries its whole text as tool tip.
 */
public class WebComboBoxRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The label is reused for every entry, so a null value must clear the tip. Otherwise the
		// previous entry's text would stay.
		label.setToolTipText(null == value ? null : value.toString());
		return label;
	}
}
