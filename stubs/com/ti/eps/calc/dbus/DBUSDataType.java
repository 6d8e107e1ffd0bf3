/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.dbus;

/**
 * A type of data on a handheld and the extension of its files.
 */
public class DBUSDataType {

	private final String name;
	private final String extension;

	public DBUSDataType(String name, String extension) {
		this.name = name;
		this.extension = extension;
	}

	public String getName() {
		return name;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public String toString() {
		return name;
	}
}
