package com.ti.et.phoenix.gui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Selects a combo box item by typing the start of its text: keys typed within a second of each
 * other add up to one prefix, compared ignoring case; a single key repeated steps through the
 * items that start with it.
 */
public class ComboBoxKeySelectionManager implements JComboBox.KeySelectionManager {

	private static final long TYPING_DELAY_MS = 1000;

	private final JComboBox comboBox;
	private String prefix = "";
	private long lastKeyTime = 0;

	public ComboBoxKeySelectionManager(JComboBox comboBox) {
		this.comboBox = comboBox;
	}

	public int selectionForKey(char aKey, ComboBoxModel model) {
		long now = System.currentTimeMillis();
		String key = String.valueOf(aKey).toLowerCase();
		// A pause longer than a second, or the same single key again, starts the prefix over, so
		// pressing "a" twice quickly moves to the next "a" item instead of searching for "aa".
		if (now - lastKeyTime > TYPING_DELAY_MS || prefix.equals(key)) {
			prefix = key;
		} else {
			prefix += key;
		}
		lastKeyTime = now;

		int size = model.getSize();
		int selected = comboBox.getSelectedIndex();
		// a new one-key prefix starts after the selected item, a longer one at it
		int start = prefix.length() == 1 ? selected + 1 : Math.max(selected, 0);
		for (int i = 0; i < size; i++) {
			// Wraps around. With 5 items and start 4, the search looks at 4, 0, 1, 2, 3. With
			// nothing selected (-1) and a one-key prefix, it starts at 0.
			int index = (start + i) % size;
			Object item = model.getElementAt(index);
			if (item != null && item.toString().toLowerCase().startsWith(prefix)) {
				return index;
			}
		}
		// No item matches. This is also the result for an empty model, where the loop never runs.
		return -1;
	}
}
