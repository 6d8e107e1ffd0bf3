package com.ti.et.lb.exports;

/**
 * Sends content to the class.
 *
 */
public interface ILBSendToClass {
	/**
	 * Sends the current content to the class.
	 */
	public void sendToClass();
}
