package com.ti.et.phoenix.print.controller;

/**
 * Listeners receive these action strings, or any other string a dialog control passes to
 * firePrintSettingsChangeUpdate.
 */
public interface PrintDialogListenerInterface {
	String ACTION_PRINT_ALL = "printall";
	String ACTION_RESET = "reset";
	/**
	 * Fired when one of the print dialog controls is updated. The meaning
	 * of the action has to be interpreted by the implementer.
	 * @param action The action detected by the print dialog component
	 */
	public void printDialogItemUpdated(String action);
}
