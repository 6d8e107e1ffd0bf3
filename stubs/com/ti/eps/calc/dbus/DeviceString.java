/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.dbus;

/**
 * A string as a handheld holds it.
 */
public class DeviceString {

	private final String text;

	public DeviceString(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
