package com.ti.et.utils.upgrade.connections;

/**
 * Told each time the progress of a {@link ConnectionTask} changes.
 */
public interface ConnectionProgressListener {

	/**
	 * The new value, from 0 to 100.
	 */
	void progressChanged(int newProgress);
}
