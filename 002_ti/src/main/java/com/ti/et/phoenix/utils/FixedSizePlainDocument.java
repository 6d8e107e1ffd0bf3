package com.ti.et.phoenix.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds at most a given number of characters; an insert that would
 * exceed it is dropped with a beep.
 */
public class FixedSizePlainDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public FixedSizePlainDocument(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// A null insert adds nothing and gives no beep.
		if (str == null) {
			return;
		}
		// The whole insert is refused, not cut to fit: pasting 5 characters into a field with room
		// for 3 adds none.
		if (getLength() + str.length() > maxSize) {
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offs, str, a);
	}
}
