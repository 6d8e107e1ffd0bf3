package com.ti.eps.activation.ui;

/**
 * A fixed length document for letters, digits and spaces.
 */
public class AlphaNumDocument extends FixedLengthDocument {

	private static final long serialVersionUID = 1L;

	public AlphaNumDocument(int maxLength) {
		super(maxLength);
	}

	@Override
	protected boolean accept(char c) {
		// Unicode letters and digits pass; a space is the only other character allowed.
		return Character.isLetterOrDigit(c) || c == ' ';
	}
}
