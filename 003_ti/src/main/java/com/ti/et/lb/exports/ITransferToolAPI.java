package com.ti.et.lb.exports;

/**
 * Transfer of one file to the connected handhelds.
 */
public interface ITransferToolAPI {
	
	/**
	 * Sends the file represented by this instance to all the connected handhelds
	 */
	public abstract void sendToConnectedHandhelds();

}
