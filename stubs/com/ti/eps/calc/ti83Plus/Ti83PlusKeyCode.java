/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.ti83Plus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The key codes of the characters a user name is typed with on the older handheld. The stand-in
 * gives each letter and digit its character code.
 */
public final class Ti83PlusKeyCode {

	public static final Map<String, Byte> MAP;

	static {
		Map<String, Byte> m = new HashMap<String, Byte>();
		for (char c = 'A'; c <= 'Z'; c++) {
			m.put(String.valueOf(c), Byte.valueOf((byte) c));
		}
		for (char c = '0'; c <= '9'; c++) {
			m.put(String.valueOf(c), Byte.valueOf((byte) c));
		}
		MAP = Collections.unmodifiableMap(m);
	}

	private Ti83PlusKeyCode() {
	}
}
