package com.ti.eps.activation.client;

/**
 * Results of the activation wizard as the application sees them.
 */
public final class ClientActivationUI {

	/**
	 * Success is 0 and failure 1, the same numbers as the Wizard's finish and cancel codes.
	 */
	public static final int ACTIVATION_SUCCESSFUL = 0;

	public static final int ACTIVATION_FAILED = 1;

	private ClientActivationUI() {
	}
}
