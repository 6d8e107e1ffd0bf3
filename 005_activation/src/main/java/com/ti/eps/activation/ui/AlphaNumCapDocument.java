package com.ti.eps.activation.ui;

import java.util.Locale;

/**
 * A fixed length document for letters and digits; letters are turned to capitals.
 */
public class AlphaNumCapDocument extends FixedLengthDocument {

	private static final long serialVersionUID = 1L;

	public AlphaNumCapDocument(int maxLength) {
		super(maxLength);
	}

	@Override
	protected boolean accept(char c) {
		// Any Unicode letter or digit passes, not only ASCII ones.
		return Character.isLetterOrDigit(c);
	}

	@Override
	protected String convert(String str) {
		// The English locale keeps the case mapping the same on every system; for example, 'i'
		// always becomes 'I'.
		return str.toUpperCase(Locale.ENGLISH);
	}
}
