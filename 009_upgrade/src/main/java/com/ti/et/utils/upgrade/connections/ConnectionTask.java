package com.ti.et.utils.upgrade.connections;

/**
 * A connection to the update server that runs in the background and reports its progress.
 * Progress runs from 0 to 100; the task is in progress until it passes 100.
 */
public interface ConnectionTask {

	void run();

	boolean isInProgress();

	boolean errorOcurred();

	Exception getException();

	boolean hasBeenCancelled();

	void cancel();

	int getProgress();

	/**
	 * The capital A is part of the method's name and must match in implementations.
	 */
	void AddConnectionProgressListener(ConnectionProgressListener listener);
}
