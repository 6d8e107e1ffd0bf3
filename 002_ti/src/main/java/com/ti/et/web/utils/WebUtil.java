/*
 * Converts byte counts into rounded size labels that end in a space, dividing by 1024 once for KB,
 * twice for MB and three times for GB; a zero or negative count yields null.
 */
package com.ti.et.web.utils;

/**
 * Util methods used by the Web-Layer 
 *
 */
public class WebUtil {

	private static double _1024 = 1024.0;
	
	public static String convertToKb(long bytes) {
		if (bytes <= 0) {
			return null;
		}
		double size = bytes / _1024;
		// Math.round rounds half up, so 1536 bytes gives 1.5 and the label "2 KB ", while 500
		// bytes gives about 0.49 and the label "0 KB ".
		return String.valueOf(Math.round(size)).concat(" KB ");
	}

	public static String convertToMb(long bytes) {
		if (bytes <= 0) {
			return null;
		}
		double size = (bytes / _1024) / _1024;
		return String.valueOf(Math.round(size)).concat(" MB ");
	}

	public static String convertToGb(long bytes) {
		if (bytes <= 0) {
			return null;
		}
		double size = ((bytes / _1024) / _1024) / _1024;
		return String.valueOf(Math.round(size)).concat(" GB ");
	}
}
