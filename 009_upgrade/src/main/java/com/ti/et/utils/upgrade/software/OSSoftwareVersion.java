package com.ti.et.utils.upgrade.software;

/**
 * OS version whose minor number is split into two digits from major 2 up.
 */
public class OSSoftwareVersion extends SoftwareVersion {

	//Major version from which the OS version uses the split minor format
	public static final int IRIS_DEVICE_MAJOR_BUILD_NUMBER=2;
	
	public OSSoftwareVersion(int major, int minor, int build) {
		super(major, minor, build);
		
		//Special format for OS software: 2.18.0 -> 2.1.8.0
		if (major >= IRIS_DEVICE_MAJOR_BUILD_NUMBER)
		version = new int[]{major, minor/10, minor%10, build};
	}
}
