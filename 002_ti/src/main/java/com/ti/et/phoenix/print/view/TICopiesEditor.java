package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.utils.TIDimension;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class TICopiesEditor.
 * A customized JFormattedTextField used as the editor of the copies spinner.
 */
public class TICopiesEditor extends JFormattedTextField implements ChangeListener {
	
	private static final long serialVersionUID = 1L;

	/** The spinner. */
	private TICopiesSpinner mSpinner = null;
	
	/** The focus listener. */
	private FocusListener mFocusListener = new FocusListener () {
		public void focusLost(FocusEvent e) {
			try {
				// Leaving the editor commits the typed value through the spinner; errors are
				// dropped so focus can change.
				mSpinner.checkAndCommit();
			} catch (Exception ex) { }
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusGained(FocusEvent e) {
		}
	};

	/**
	 * Instantiates a new copies editor.
	 * 
	 * @param spinner
	 *            the spinner
	 */
	public TICopiesEditor(TICopiesSpinner spinner) {
		final TIDimension minimumSize = new TIDimension(50, 15);
		this.mSpinner = spinner;
		// The editor follows every spinner value change, so text and spinner value stay in step.
		this.mSpinner.addChangeListener(this);

		// Enter in the field is passed to the spinner as an action event.
		addActionListener(spinner);

		// The same size is used as minimum, current and preferred so layouts do not shrink the
		// field.
		setMinimumSize(minimumSize);
		setSize(minimumSize);
		setPreferredSize(minimumSize);

		setColumns(4);

		addFocusList();
	}

	/**
	 * State changed.
	 * 
	 * @param e
	 *            the e
	 */
	public void stateChanged(ChangeEvent e) {
		try {
			final JSpinner spinner = (JSpinner) e.getSource();
			// Errors here are dropped; the text then keeps its last value.
			setText(spinner.getValue().toString());
		} catch (Exception ex) {
			
		}
	}

	/**
	 * Adds the focus listener.
	 */
	public void addFocusList() {
		addFocusListener(mFocusListener);
	}

	/**
	 * Removes the focus listener.
	 */
	public void removeFocusList() {
		removeFocusListener(mFocusListener);
	}	
}
