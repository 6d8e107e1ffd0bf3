package com.ti.et.phoenix.print.view;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Creates a new instance to handle the combo box editor for the range.
 * Using this editor component we can act when the name of the problem 
 * in the {@code RangeComboBox} is deleted.
 *
 */
public class RangeEditor extends BasicComboBoxEditor {

	RangeComboBox mCombo = null;

	/**
	 * Instantiates a new range editor.
	 * 
	 * @param combo
	 *            the combo
	 */
	public RangeEditor(RangeComboBox combo) {
		mCombo = combo;
		final JTextField internalComp = (JTextField) getEditorComponent();
		internalComp.addFocusListener(new FocusListener() {

			/* (non-Javadoc)
			 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusGained(FocusEvent e) {
			}

			/* (non-Javadoc)
			 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusLost(FocusEvent e) {
				try {
					JTextField internalComp = (JTextField) e.getSource();
					// Clearing the text and leaving the field fires a "comboBoxChanged" event, so
					// the panel re-validates; an empty text resolves to no item and fails the
					// range check.
					if ("".equals(internalComp.getText())) {
						// if the editor content is empty, act as if the user
						// selected
						// an entry in the comboBoxList
						ActionEvent event = new ActionEvent(mCombo, ActionEvent.ACTION_PERFORMED, "comboBoxChanged", 0);

						// Calls the combo's own handler directly, so the listeners registered on
						// the combo receive the event as if a list entry had been picked.
						mCombo.actionPerformed(event);
					}
				} catch (Exception ex) {
				}
			}
		});
	}
}
