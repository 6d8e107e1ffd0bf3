/*
 * Fixed length field that takes only the ASCII digits 0 to 9; an insert holding any other
 * character is dropped whole.
 */
package com.ti.eps.activation.ui;

/**
 * A fixed length document for digits.
 */
public class IntegerDocument extends FixedLengthDocument {

	private static final long serialVersionUID = 1L;

	public IntegerDocument(int maxLength) {
		super(maxLength);
	}

	@Override
	protected boolean accept(char c) {
		return c >= '0' && c <= '9';
	}
}
