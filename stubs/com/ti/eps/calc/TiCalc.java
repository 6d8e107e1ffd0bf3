/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.TokenString;

/**
 * Makes the data types, files and names of the handhelds.
 */
public final class TiCalc {

	private TiCalc() {
	}

	/** The data type of this name on a kind of handheld; every type's files end in "tns". */
	public static DBUSDataType findDataType(DBUSDeviceCode deviceCode, String typeName) {
		return new DBUSDataType(typeName, "tns");
	}

	/** The type of the documents of a kind of handheld. */
	public static DBUSDataType getNspireDataType4NspireDeviceCode(DBUSDeviceCode deviceCode) {
		return new DBUSDataType("Document", "tns");
	}

	public static DeviceFile newDeviceFile(DBUSDataType dataType) {
		return new DeviceFile(dataType);
	}

	public static TokenString newTokenString(DBUSDeviceCode deviceCode, String text) {
		return new TokenString(text);
	}
}
