/*
 * Declares an unchecked exception whose only constructor sets no message or cause.
 */
package com.ti.eps.activation.wizard;

public class WizardPanelNotFoundException extends RuntimeException {

	public WizardPanelNotFoundException() {
		super();
	}
}
