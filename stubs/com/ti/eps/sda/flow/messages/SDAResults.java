package com.ti.eps.sda.flow.messages;

/**
 * Stand-in for the licence manager's (a host's) result of a borrow or return command.
 */
public enum SDAResults {
	SUCCESS, FAILURE
}
