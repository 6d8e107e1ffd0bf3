/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.dbus;

/**
 * The kind of a handheld.
 */
public final class DBUSDeviceCode {

	public static final DBUSDeviceCode UNIT_NSPIRE = new DBUSDeviceCode("TI-Nspire");
	public static final DBUSDeviceCode UNIT_NSPIRE_SE = new DBUSDeviceCode("TI-Nspire SE");

	private final String name;

	private DBUSDeviceCode(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
