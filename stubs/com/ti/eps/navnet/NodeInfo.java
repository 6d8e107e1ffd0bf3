/*
 * Stand-in for the handheld link library (native NavNet, JNI). It simulates one connected
 * handheld whose files live in a folder on this computer (system property
 * "navnet.handheld.dir", default <tmpdir>/navnet-handheld) and whose screen is an image
 * ("screen.png" in that folder if present, else a drawn test picture).
 */
package com.ti.eps.navnet;

/**
 * What a handheld reports about itself, filled in by NavNet.getNodeInfo.
 */
public class NodeInfo {
	int battery;
	long storage;
	long storageAvailable;
	String electronicId;
	Rectangle screen = new Rectangle();
	String name;
	String fileExtensions;
	String osExtensions;
	short deviceCode;
	Version version;
	Version boot1Version;
	Version boot2Version;
	int charging;
	long ram;
	long ramAvailable;
	int runLevel;
	String serialNumber;
	int clockSpeed;
	long hardwareVersion;
	int rechargeableBatteryCapacity;
	int rechargeableBatteryCharging;
	int keypadType;

	public NodeInfo() {
	}

	public int getBattery() { return battery; }
	public long getStorage() { return storage; }
	public long getStorageAvailable() { return storageAvailable; }
	public String getElectronicId() { return electronicId; }
	public Rectangle getScreen() { return screen; }
	public String getName() { return name; }
	public String getFileExtensions() { return fileExtensions; }
	public String getOsExtensions() { return osExtensions; }
	public short getDeviceCode() { return deviceCode; }
	public Version getVersion() { return version; }
	public Version getBoot1Version() { return boot1Version; }
	public Version getBoot2Version() { return boot2Version; }
	public int getCharging() { return charging; }
	public long getRam() { return ram; }
	public long getRamAvailable() { return ramAvailable; }
	public int getRunLevel() { return runLevel; }
	public String getSerialNumber() { return serialNumber; }
	public int getClockSpeed() { return clockSpeed; }
	public long getHardwareVersion() { return hardwareVersion; }
	public int getRechargeableBatteryCapacity() { return rechargeableBatteryCapacity; }
	public int getRechargeableBatteryCharging() { return rechargeableBatteryCharging; }
	public int getKeypadType() { return keypadType; }
}
