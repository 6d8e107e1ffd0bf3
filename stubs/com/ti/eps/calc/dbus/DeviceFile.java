/*
 * Stand-in for the handheld file-format library (device codes, data types, device files and
 * token strings of the calculators). It keeps names and data as given and writes a device file
 * as its raw data block; it knows no real handheld format.
 */
package com.ti.eps.calc.dbus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A variable of a handheld, to be saved as a file.
 */
public class DeviceFile {

	private final DBUSDataType dataType;
	private DeviceString name;
	private byte[] datablock = new byte[0];
	private boolean archived;

	public DeviceFile(DBUSDataType dataType) {
		this.dataType = dataType;
	}

	public DBUSDataType getDataType() {
		return dataType;
	}

	public void setName(DeviceString name) {
		this.name = name;
	}

	public DeviceString getName() {
		return name;
	}

	public void setDatablock(byte[] datablock) {
		this.datablock = datablock.clone();
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public boolean isArchived() {
		return archived;
	}

	public void saveAs(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(datablock);
		} finally {
			out.close();
		}
	}
}
