/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.nspire;

import com.ti.eps.calc.dbus.DBUSDataType;

/**
 * The data types of the CAS handheld.
 */
public final class TiNspireCasDeviceHandler {

	public static final DBUSDataType DATA_TYPE_APPVAR = new DBUSDataType("Application Variable", "tns");

	private TiNspireCasDeviceHandler() {
	}
}
