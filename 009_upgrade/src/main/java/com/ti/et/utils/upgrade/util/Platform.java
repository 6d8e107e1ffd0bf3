package com.ti.et.utils.upgrade.util;

/**
 * The platforms a desktop software is built for.
 */
public enum Platform {
	/**
	 * Only these two platforms exist here; no other system has a constant.
	 */
	MAC, WIN
}
