/*
 * Unchecked exception holding the integer result of a failed navnet initialisation behind a fixed
 * message.
 */
package com.ti.eps.pxconnect.connectivity;

/**
 * This class is deprecated.
 */
@Deprecated
public class IllegalNavnetStateException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    private int initResultValue = 0;
    
	public IllegalNavnetStateException(int resultValue) {
		super("Unable to init navnet successfully");
		initResultValue = resultValue;
	}
	
	public int getInitResultValue() {
		return initResultValue;
	}

	/**
	 * True only when the stored result equals -288.
	 */
	public boolean isAnotherAppUsingIncompatibleNavnet() {
		return initResultValue == -288;
	}
}
