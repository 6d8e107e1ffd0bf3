package com.ti.eps.nav.exports;

/**
 * Shows the errors that the classroom host model meets while it works in the background.
 */
public interface IErrorStatusDialog {

	/**
	 * Each call adds one error message to those shown.
	 */
	void addError(String message);
}
