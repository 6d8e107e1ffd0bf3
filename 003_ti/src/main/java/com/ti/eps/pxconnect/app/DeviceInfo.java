package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileProcessingUtils;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;

/**
 * Contains info about a specific device that is deemed interesting to the user.
 * 
 */
public class DeviceInfo {
	
	/**
	 * The rechargeable battery capacity values for each rechargeable battery capacity level from the Iris OS 2.0.x.
	 */
	private static final OSSoftwareVersion IRIS_OS_VERSION = new OSSoftwareVersion(2, 0, 0);
	/**
	 * Raw levels 0 to 3 from a 2.0.x OS map to 0, 25, 50 and 75 percent; any higher level maps to
	 * 100.
	 */
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO = 0;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO_VALUE = 0;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE = 1;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE_VALUE = 25;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO = 2;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO_VALUE = 50;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE = 3;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE_VALUE = 75;
	private static final int IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_FOUR_VALUE = 100;
	/** The max rechargeable battery capacity value for any OS newer than 2.0.x. */
	private static final int POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE = 100;
    
	/**
	 * Device codes are compared against the short mDeviceCode in getDeviceType, where the byte
	 * values widen without change.
	 */
	public static final byte UNIT_NSPIRE_CAS = 14;
	public static final byte UNIT_NSPIRE = 30;
	public static final byte UNIT_NSPIRE_CAS_COLOR = 15;
	public static final byte UNIT_NSPIRE_COLOR = 31;
	public static final byte UNIT_NSPIRE_CAS_CM = 16;
	public static final byte UNIT_NSPIRE_CM = 32;
	public static final byte UNIT_NSPIRE_LAB_CRADLE = 13;
	
	public static final String TYPE_STRING_UNIT_NSPIRE_CAS       = "Cas";
	public static final String TYPE_STRING_UNIT_NSPIRE           = "NonCas";
	public static final String TYPE_STRING_UNIT_NSPIRE_CAS_COLOR = "CasColor";
	public static final String TYPE_STRING_UNIT_NSPIRE_COLOR     = "NonCasColor";
	public static final String TYPE_STRING_UNIT_NSPIRE_CAS_CM    = "CasCM";
	public static final String TYPE_STRING_UNIT_NSPIRE_CM        = "NonCasCM";
	public static final String TYPE_STRING_UNIT_NSPIRE_LAB_CRADLE= "NspireLabCradle";
	
	/**
	 * Keypad values are stored as plain ints; nothing in this class checks that a set value is one
	 * of these.
	 */
	public static final int KEYPAD_TYPE_NATIVE = 1;
	public static final int KEYPAD_TYPE_TOUCHPAD = 4;
	public static final int KEYPAD_TYPE_UNKNOWN = 255;
	
	/**	the string that separates the file/os extensions */
	public static final String EXTENSIONS_SEPARATOR = ";";
	/**	the battery level in percent */
	private int mBatteryLevel = 0;
	/**	the available memory in kilobytes */
	private long mAvailableMemoryKB = 0;
	/**	the total memory in kilobytes */
	private long mTotalMemoryKB = 0;
	/**	the width of the image in pixels */
	private int mImageWidth = 0;
	/**	the height of the image in pixels */
	private int mImageHeight = 0;
	/** the image depth in bits per pixel */
	private int mImageBitsPerPixel = 0;
	/**	the size of the display */
	private long mDisplaySize = 0;
	/** the electronic id (serial number) of the unit */
	private String mElectronicID = null;
	/** the upper bound on a battery level that is deemed ok */
	static int OKBatteryLevel = 10;
	/** the name of the device */
	private String mDeviceName = "";
	/** the extensions of the valid handheld file formats */
	private String mValidFileExtensions = "";
	/** the extensions of the valid handheld os formats */
	private String mValidOSExtensions = "";
	/** the device code of the handheld */
	private short mDeviceCode = 0;
	/** the handheld screen */
	private Rectangle mScreen = null;
	/** The OS Version */
	private Version mOSVersion = null;
	/** The Hardware Version */
	private long mHardwareVersion;
	/** The boot 1 version number */
	private Version mBoot1Ver = null;
	/** The boot 2 version number */
	private Version mBoot2Ver = null;
	/** Value to represent if device is charging */
	private int mCharging;
	/** RAM of device */
	private long mRam;
	/** Available RAM */
	private long mRamAvailble;
	/** Run level of device */
	private int mRunLevel;
	/** Serial number string */
	private String mSerialNumber;
	/** Clock speed */
	private int mClockSpeed;
	/** Type of keypad */
	private int keypadType;
	/**	Capacity of the Li-Ion battery */
	private int rechargeableBatteryCapacity;
	/** Value to represent if Li-Ion batter is charging */
	private int rechargeableBatteryCharging;

	/**
	 * Set the device name.
	 * 
	 * @param Name the device name
	 */
	public void setDeviceName (String Name)
	{
		// Null is accepted and would print as "null" in toString.
		mDeviceName = Name;
	}

	/**
	 * Get the device name.
	 * 
	 * @return the device name
	 */
	public String getDeviceName ()
	{
		return mDeviceName;
	}
    
	/**
	 * Sets the valid file extensions. Semicolon delimited.
	 * 
	 * @param ext the valid file extensions
	 */
	public void setValidFileExtensions (String ext)
	{
		mValidFileExtensions = ext;
	}

	/**
	 * Gets the valid file extensions.
	 * 
	 * @return the valid file extensions
	 */
	public String getValidFileExtensions ()
	{
		return mValidFileExtensions;
	}
    
	/**
	 * Sets the valid OS extensions. Semicolon delimited.
	 * 
	 * @param ext the valid OS extensions
	 */
	public void setValidOSExtensions (String ext)
	{
		mValidOSExtensions = ext;
	}

	/**
	 * Gets the valid OS extensions.
	 * 
	 * @return the valid OS extensions
	 */
	public String getValidOSExtensions ()
	{
		return mValidOSExtensions;
	}

	/**
	 * Gets the default OS extension (first in list).
	 * 
	 * @return the default OS extension
	 */
	public String getDefaultOSExtension()
	{
		// String.split drops trailing empty parts, so "tno;tns;" yields "tno". An empty list
		// yields "", and a null list throws NullPointerException.
		String[] ext = mValidOSExtensions.split(EXTENSIONS_SEPARATOR);
		return ext[0];
	}
	
	/**
	 * Gets the default FileType extension (first in list).
	 * 
	 * @return the default FileType extension
	 */
	public String getDefaultFileTypeExtension()
	{
		// Same rules as getDefaultOSExtension: "" gives "", and a leading ";" gives "".
		String[] ext = mValidFileExtensions.split(EXTENSIONS_SEPARATOR);
		return ext[0];
	}
	
	/**
	 * Sets the device code.
	 * 
	 * @param code the device code
	 */
	public void setDeviceCode (short code)
	{
		mDeviceCode = code;
	}

	/**
	 * Gets the device code.
	 * 
	 * @return the device code
	 */
	public short getDeviceCode ()
	{
		return mDeviceCode;
	}
	
	/**
	 * Sets the screen dimensions.
	 * 
	 * @param dimension the handheld screen size in pixels
	 */
	public void setScreen (Rectangle dimension)
	{
		mScreen = dimension;
	}

	/**
	 * Gets the screen size.
	 * 
	 * @return the handheld screen size
	 */
	public Rectangle getScreen ()
	{
		return mScreen;
	}
	
	/**
	 * Sets the OS version.
	 * 
	 * @param version the handheld OS version
	 */
	public void setOsVersion (Version version)
	{
		mOSVersion = version;
	}

	/**
	 * Gets the OS version.
	 * 
	 * @return the device OS version
	 */
	public Version getOsVersion ()
	{
		return mOSVersion;
	}
	
	private String getStringVersion(Version v, boolean shouldUpdate) {
		// A null version reports "1.0.0" rather than failing.
		String version = "1.0.0";
		if (v != null) {
			version = v.getMajor() + "." + v.getMinor() + "." + v.getBuild();
			// Only majors of 2 or more are reformatted through OSSoftwareVersion when requested;
			// otherwise the result is plain "major.minor.build", e.g. "1.7.2".
			if (shouldUpdate && v.getMajor() >= 2) {
				OSSoftwareVersion ossv = new OSSoftwareVersion(v.getMajor(), v.getMinor(), v.getBuild());
				version = ossv.toString();
			}
		}
		return version;
	}
	
	/**
	 * Boot versions always use the plain form; only the OS version may be reformatted.
	 */
	public String getStringVersion(boolean shouldUpdate) {
		return getStringVersion(mOSVersion, shouldUpdate);
	}
	
	public String getBoot1StringVersion() {
		return getStringVersion(mBoot1Ver, false);
	}
	
	public String getBoot2StringVersion() {
		return getStringVersion(mBoot2Ver, false);
	}

	/**
	 * Sets battery power level.
	 * 
	 * @param batteryLevel the device battery level
	 */
	public void setBatteryLevel (int batteryLevel)
	{
		// Only the upper bound is clamped: 130 becomes 100, while negative values are stored
		// unchanged.
		if (batteryLevel > 100) {
			batteryLevel = 100;
		}
		mBatteryLevel = batteryLevel;
	}

	/**
	 * Gets device battery level.
	 * 
	 * @return the battery level
	 */
	public int getBatteryLevel ()
	{
		return mBatteryLevel;
	}
	
	/**
	 * Sets available device memory level in kilobytes.
	 * 
	 * @param availableMemoryKB the device memory in kilobytes
	 */
	public void setAvailableMemoryKB (long availableMemoryKB)
	{
		mAvailableMemoryKB = availableMemoryKB;
	}

	/**
	 * Gets available device memory level in kilobytes.
	 * 
	 * @return the available device memory
	 */
	public long getAvailableMemoryKB ()
	{
		return mAvailableMemoryKB;
	}
	
	/**
	 * Gets total document memory available on the device.
	 * 
	 * @return the total document memory available on the device
	 * 
	 * @throws DeviceException
	 *             the device exception
	 */
	public long getTotalDocMemory() throws DeviceException {
		// Requires a connected device; if connectedDevice() returns null this throws
		// NullPointerException.
		long totalDocMem = 0;
		IPXConnectApp app = PXConnectApp.getInstance();
		IPXFile[] rootFolder = { app.connectedDevice().getRoot() };
		// The document size sum is in bytes and becomes KB by integer division, so 3000 bytes
		// counts as 2 KB.
		totalDocMem = FileProcessingUtils.CalcTotalSizeOfDocuments(rootFolder);
		totalDocMem /= 1024;

		// The result is the space documents already use plus the free space, so it matches
		// mAvailableMemoryKB when there are no documents.
		totalDocMem += mAvailableMemoryKB;
		return totalDocMem;
	}
	
	
	/**
	 * Sets total device memory level in kilobytes.
	 * 
	 * @param totalMemoryKB the capacity of device memory
	 */
	public void setTotalMemoryKB (long totalMemoryKB)
	{
		mTotalMemoryKB = totalMemoryKB;
	}

	/**
	 * Gets total device memory level in kilobytes.
	 * 
	 * @return the capacity of device memory
	 */
	public long getTotalMemoryKB ()
	{
		return mTotalMemoryKB;
	}	
	
	/**
	 * Sets image height for device.
	 * 
	 * @param imageHeight the height of the capture image on the device
	 */
	public void setImageHeight (int imageHeight)
	{
		mImageHeight = imageHeight;
	}

	/**
	 * Gets the image height for capture image.
	 * 
	 * @return the height of capture image
	 */
	public int getImageHeight ()
	{
		return mImageHeight;
	}
	
	/**
	 * Sets the image width for device.
	 * 
	 * @param imageWidth the width of the capture image
	 */
	public void setImageWidth (int imageWidth)
	{
		mImageWidth = imageWidth;
	}

	/**
	 * Gets the image width for device.
	 * 
	 * @return the width of capture image
	 */
	public int getImageWidth ()
	{
		return mImageWidth;
	}

	/**
	 * Sets image bit depth for device.
	 * 
	 * @param bitsPixel the pixel depth of capture image
	 */
	public void setImageBitsPerPixel (int bitsPixel)
	{
		mImageBitsPerPixel = bitsPixel;
	}

	/**
	 * Gets the image bit depth.
	 * 
	 * @return the pixel depth of capture image
	 */
	public int getImageBitsPerPixel ()
	{
		return mImageBitsPerPixel;
	}

	/**
	 * Sets the size of the display.
	 * 
	 * @param displaySize the physical measurements of the display screen
	 */
	public void setDisplaySize (long displaySize)
	{
		mDisplaySize = displaySize;
	}

	/**
	 * Gets the size of the display.
	 * 
	 * @return the physical measurements of the display screen
	 */
	public long getDisplaySize ()
	{
		return mDisplaySize;
	}

	/**
	 * Gets the device type string for the device code. <br>
	 * Returns Unknown for any device code not listed in this class.
	 * 
	 * @return the device type string
	 */
	public String getDeviceType() {
		// Any code not listed here, including the default 0, reports "Unknown".
		String ret = "Unknown";

		if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CAS) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE_CAS;
		} else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE;
		} else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CAS_COLOR) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE_CAS_COLOR;
		} else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_COLOR) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE_COLOR;
		} else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CAS_CM) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE_CAS_CM;
		} else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_CM) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE_CM;
		} else if (mDeviceCode == DeviceInfo.UNIT_NSPIRE_LAB_CRADLE) {
			ret = DeviceInfo.TYPE_STRING_UNIT_NSPIRE_LAB_CRADLE;
		}

		return ret;
	}

	/**
	 * Returns the device info as a multi-line string.
	 */
	@Override
	public String toString() {

		StringBuffer buff = new StringBuffer();
		buff.append("\n deviceName     : ");
		buff.append(mDeviceName);
		buff.append("\n OS version     : ");
		buff.append(getStringVersion(true));
		// This label shows mElectronicID; mSerialNumber does not appear in either string form.
		buff.append("\n serialNumber   : ");
		buff.append(mElectronicID);
		buff.append("\n batteryLevel   : ");
		buff.append(mBatteryLevel);
		buff.append("\n Li-OnLevel     : ");
		buff.append(rechargeableBatteryCapacity);
		buff.append("\n Li-OnCharging  : ");
		buff.append(rechargeableBatteryCharging);
		buff.append("\n availableMemory: ");
		buff.append(mAvailableMemoryKB);
		buff.append("\n totalMemory    : ");
		buff.append(mTotalMemoryKB);
		buff.append("\n imageWidth     : ");
		buff.append(mImageWidth);
		buff.append("\n imageHeight    : ");
		buff.append(mImageHeight);
		buff.append("\n imageBPP       : ");
		buff.append(mImageBitsPerPixel);
		buff.append("\n displaySize    : ");
		buff.append(mDisplaySize);
		buff.append("\n fileX          : ");
		buff.append(mValidFileExtensions);
		buff.append("\n osX            : ");
		buff.append(mValidOSExtensions);

		return buff.toString();
	}

	/**
	 * Returns the device info as a single line when requested for a device info dialog.
	 * 
	 * @param obj the requester; anything other than a DeviceInfoDialog gets {@link #toString()}.
	 * 
	 * @return String representation of DeviceInfo.
	 */
	public String toString(Object obj) {

		// Only a DeviceInfoDialog caller gets the single line, which leaves out the charging value
		// that the multi-line form includes.
		if (obj instanceof DeviceInfoDialog) {
			return " deviceName: " + mDeviceName + " OS version: "
					+ getStringVersion(true) + " serialNumber: "
					+ mElectronicID + " batteryLevel: " + mBatteryLevel + " Li-On batteryLevel: " + rechargeableBatteryCapacity
					+ " availableMemory: " + mAvailableMemoryKB
					+ " totalMemory: " + mTotalMemoryKB + " imageWidth: "
					+ mImageWidth + " imageHeight: " + mImageHeight
					+ " imageBPP: " + mImageBitsPerPixel + " displaySize: "
					+ mDisplaySize + " fileX: " + mValidFileExtensions
					+ " osX: " + mValidOSExtensions;
		} else {
			return toString();
		}

	}

	/**
	 * Returns the electronic Id.
	 * 
	 * @return the mElectronicID
	 */
	public String getElectronicID()
	{
		return mElectronicID;
	}

	/**
	 * Sets the electronic Id.
	 * 
	 * @param serNum the mElectronicID to set
	 */
	public void setElectronicID(String serNum)
	{
		mElectronicID = serNum;
	}
	
	/**
	 * Sets the version of the boot 1 software.
	 * 
	 * @param boot1Version 
	 *		The version of the boot 1 software.
	 */
	public void setBoot1Ver(Version boot1Version) {
		mBoot1Ver = boot1Version;
	}

	/**
	 * Gets the version of the boot 1 software.
	 * 
	 * @return The version of the boot 1 software.
	 */
	public Version getBoot1Ver() {
		return mBoot1Ver;
	}

	/**
	 * Sets the version of the boot 2 software.
	 * 
	 * @param boot2Version 
	 *		The version of the boot 2 software.
	 */
	public void setBoot2Ver(Version boot2Version) {
		mBoot2Ver = boot2Version;
	}

	/**
	 * Gets the version of the boot 2 software.
	 * 
	 * @return The version of the boot 2 software.
	 */
	public Version getBoot2Ver() {
		return mBoot2Ver;
	}
	
	/**
	 * Sets if the device is charging or not.
	 * 
	 * @param charging 
	 *		The charging state of device.
	 */
	public void setCharging(int charging) {
		mCharging = charging;
	}
	
	/**
	 * gets if the device is charging or not.
	 * 
	 * @return The state of charging.
	 */
	public int getCharging() {
		return mCharging;
	}
	
	/**
	 * Sets the RAM value of the device.
	 * 
	 * @param ram 
	 *		The amount of RAM on the device.
	 */
	public void setRam(long ram) {
		mRam = ram;
	}

	/**
	 * Gets the RAM value of the device.
	 * 
	 * @return The amount of RAM on the device.
	 */
	public long getRam() {
		return mRam;
	}
	
	/**
	 * Sets the amount of available RAM of the unit.
	 * 
	 * @param ramAvailable 
	 *		The Available RAM.
	 */
	public void setRamAvailable(long ramAvailable) {
		mRamAvailble = ramAvailable;
	}

	/**
	 * Gets The amount of available ram of the device.
	 * 
	 * @return The available RAM.
	 */
	public long getRamAvaible() {
		return mRamAvailble;
	}
	
	/**
	 * Sets the run level of the device.
	 * 
	 * @param runLevel
	 *		The value of the run level.
	 */
	public void setRunLevel(int runLevel) {
		mRunLevel = runLevel;
	}

	/**
	 * Gets the run level of the device.
	 * 
	 * @return The run level.
	 */
	public int getRunLevel() {
		return mRunLevel;
	}
	
	/**
	 * Sets the serial number of the device.
	 * 
	 * @param serialNumber
	 *		The serial number of the device.
	 */
	public void setSerialNumber(String serialNumber) {
		mSerialNumber = serialNumber;
	}

	/**
	 * Gets the serial number of the device.
	 * 
	 * @return The serial number.
	 */
	public String getSerialNumber() {
		return mSerialNumber;
	}
	
	/**
	 * sets the clock speed of the device.
	 * 
	 * @param clockSpeed 
	 *		The clock speed.
	 */
	public void setClockSpeed(int clockSpeed) {
		mClockSpeed = clockSpeed;
	}

	/**
	 * Gets the clock speed of the device.
	 * 
	 * @return The clock speed.
	 */
	public int getClockSpeed() {
		return mClockSpeed;
	}
	
	/**
	 * Sets the hardware version of the device.
	 * 
	 * @param hardwareVersion 
	 *		The version of the hardware.
	 */
	public void setHardwareVersion(long hardwareVersion) {
		mHardwareVersion = hardwareVersion;
	}

	/**
	 * Gets the hardware version of the unit.
	 * 
	 * @return The version.
	 */
	public long getHardwareVersion() {
		return mHardwareVersion;
	}

	/**
	 * Get the rechargeable battery capacity.
	 * 
	 * @return The battery capacity value.
	 */
	public int getRechargeableBatteryCapacity() {
		return rechargeableBatteryCapacity;
	}

	/**
	 * Sets the rechargeable battery capacity.
	 * <p>
	 * Will account for Iris OS 2.0.x offset.
	 * 
	 * @param value
	 *            The raw rechargeable battery capacity value.
	 */
	public void setRechargeableBatteryCapacity(int value) {
		// The adjustment reads mOSVersion at call time, so the OS version must be set before the
		// capacity. A later OS change does not recompute the stored value.
		rechargeableBatteryCapacity = adjustRechargeableBatteryCapacity(value);
	}

	/**
	 * Calculates and returns actual rechargeable battery capacity value with
	 * Iris 2.0.x offset included.
	 * <p>
	 * For Iris OS 2.0.x the rechargeable battery capacity value is reported as
	 * a level. Newer OS versions report the raw value, capped at the maximum
	 * value.
	 * 
	 * @param value
	 *            The raw rechargeable battery capacity value.
	 * @return The real rechargeable battery capacity value.
	 */
	private int adjustRechargeableBatteryCapacity(int value) {

		// Negative values, a null OS version and OS versions older than 2.0 all pass through
		// unchanged.
		int result = value;

		if (value >= 0 && null != mOSVersion) {
			// The build is forced to 0 so that every 2.0.x build compares equal to
			// IRIS_OS_VERSION.
			OSSoftwareVersion deviceOSVersion = new OSSoftwareVersion(
					mOSVersion.getMajor(), mOSVersion.getMinor(), 0);
			if (deviceOSVersion.compareTo(IRIS_OS_VERSION) == 0) {

				// 2.0.x example: level 2 becomes 50, and any level of 4 or more becomes 100.
				switch (value) {
				case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO:
					result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ZERO_VALUE;
					break;
				case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE:
					result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_ONE_VALUE;
					break;
				case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO:
					result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_TWO_VALUE;
					break;
				case IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE:
					result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_THREE_VALUE;
					break;
				default:
					result = IRIS_RECHARGEABLE_BATTERY_CAPACITY_LEVEL_FOUR_VALUE;
				}
			} else if (1 == deviceOSVersion.compareTo(IRIS_OS_VERSION)
					&& value > POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE) {

				// Newer OS versions report a percentage; only values over 100 are clamped, e.g.
				// 104 becomes 100. This branch is taken only when compareTo returns exactly 1.
				result = POST_IRIS_RECHARGEABLE_BATTERY_CAPACITY_MAX_VALUE;
			}
		}
		return result;
	}

	/**
	 * Get the rechargeable battery charging value.
	 * 
	 * @return The charging value.
	 */
	public int getRechargeableBatteryCharging() {
		return rechargeableBatteryCharging;
	}

	/**
	 * Set the rechargeable battery charging value.
	 * 
	 * @param value
	 *            The charging value.
	 */
	public void setRechargeableBatteryCharging(int value) {
		rechargeableBatteryCharging = value;
	}

	/**
	 * Returns the keypad type (native, touch pad, etc.)
	 * @return the keypad type
	 */
	public int getKeypadType() {
		return keypadType;
	}
	
	/**
	 * Sets the keypad type (native, touch pad, etc.)
	 * @param type the keypad type
	 */
	public void setKeypadType(int type) {
		this.keypadType = type;
	}

}
