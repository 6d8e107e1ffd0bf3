/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.dbus;

/**
 * A name on a handheld, made of tokens.
 */
public class TokenString extends DeviceString {

	public TokenString(String text) {
		super(text);
	}

	/** The name in plain ASCII: other characters become '_'. */
	public String toAsciiSC() {
		StringBuilder sb = new StringBuilder(toString());
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) < ' ' || sb.charAt(i) > '~') {
				sb.setCharAt(i, '_');
			}
		}
		return sb.toString();
	}
}
