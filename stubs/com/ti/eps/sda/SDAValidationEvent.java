package com.ti.eps.sda;

import java.util.EventObject;

/**
 * Stand-in for the licence manager's (a host's) result of a periodic licence validation.
 */
public class SDAValidationEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final boolean valid;

	public SDAValidationEvent(Object source, boolean valid) {
		super(source);
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
}
