package com.ti.eps.nav.host;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceString;

/**
 * A file on the handhelds, named by its data type and its name on the device (without the
 * extension).
 */
public class DeviceFileSelection {

	private final DBUSDataType dataType;
	private final String name;

	public DeviceFileSelection(DBUSDataType dataType, DeviceString name) {
		// The device name is kept in its string form.
		this(dataType, name.toString());
	}

	public DeviceFileSelection(DBUSDataType dataType, String name) {
		this.dataType = dataType;
		this.name = name;
	}

	public DBUSDataType getDataType() {
		return dataType;
	}

	public String getName() {
		return name;
	}

	/** The path of the file on a handheld. */
	public String getDevicePath() {
		// The extension is given without the dot: a name "quiz" with extension "tns" gives
		// "quiz.tns".
		return name + "." + dataType.getExtension();
	}
}
