package com.ti.et.education.commproxy;

/**
 * Told of the progress of a transfer.
 */
public interface IProgressListener
{
	/**
	 * @param current the amount done so far
	 * @param total the amount to do
	 * @return true if the listener wants the transfer cancelled
	 */
	public boolean progressUpdate( int current, int total );

	/**
	 * Told that one more step of the work has finished.
	 */
	public void progressUpdate();

	/**
	 * Told that the whole work has finished.
	 */
	public void finishProgress();
}
