package com.ti.et.classws.utils;

/**
 * Checks of the classroom before a class begins.
 */
public interface IClassUtilities {

	/** Whether the handhelds can reach this computer. */
	boolean isNetworkAvailable();

	/** The resource key (".title", ".text") of the message shown when there is no network. */
	String getNoNetworkAvailableResorceKey();
}
