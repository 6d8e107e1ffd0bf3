package com.ti.eps.activation.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that holds at most a given number of characters; an insert that would
 * pass the limit, or that holds a character {@link #accept(char)} refuses, is dropped.
 */
public class FixedLengthDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxLength;

	public FixedLengthDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		// An insert that would pass the limit is refused whole, not cut short. For example, with a
		// limit of 5 and 3 characters held, a paste of 2 is taken but a paste of 3 adds nothing.
		if (str == null || getLength() + str.length() > maxLength) {
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			// One refused character drops the entire insert.
			if (!accept(str.charAt(i))) {
				return;
			}
		}
		// convert runs only after all checks, on text that was checked before it was converted.
		super.insertString(offset, convert(str), a);
	}

	protected boolean accept(char c) {
		return true;
	}

	protected String convert(String str) {
		return str;
	}
}
