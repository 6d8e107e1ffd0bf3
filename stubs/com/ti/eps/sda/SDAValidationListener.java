package com.ti.eps.sda;

/**
 * Stand-in for the licence manager's (a host's) listener of its periodic licence validation.
 */
public interface SDAValidationListener {

	void validationPerformed(SDAValidationEvent validEvent);
}
