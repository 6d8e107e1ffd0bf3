package com.ti.eps.pxconnect.ext.gui;

/**
 * A text entry of the look-in box; a fixed one names no folder of a handheld (such as the entry
 * for all handhelds).
 */
public class StringHolder {

	private final String text;
	private final boolean fixedString;

	public StringHolder(String text) {
		this(text, false);
	}

	public StringHolder(String text, boolean fixedString) {
		this.text = text;
		this.fixedString = fixedString;
	}

	public boolean isFixedString() {
		return fixedString;
	}

	@Override
	public String toString() {
		// The look-in box shows this text, since its entries are rendered through toString().
		return text;
	}
}
