package com.ti.et.phoenix.network;

/**
 * The quick poll running on this computer, as the submit button sees it.
 */
public interface IQuickPollManagerAdapterController {

	/** Marks the answer as submitted. */
	public void submitted();

	/** The execution context of the poll's document. */
	public int getQPExecutionContextID();

	/** True when the answer may be changed and submitted again. */
	public boolean getResubmit();

	public void closeQuickPoll();
}
