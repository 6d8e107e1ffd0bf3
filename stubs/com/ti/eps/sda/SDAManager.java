package com.ti.eps.sda;

import com.ti.eps.sda.flow.messages.SDAResults;

import java.util.logging.Logger;

/**
 * Stand-in for the licence manager's (a host's) borrow and return of a concurrent licence. The
 * licence server always refuses: every command fails.
 */
public final class SDAManager {

	private static final Logger LOG = Logger.getLogger(SDAManager.class.getName());

	private SDAManager() {
	}

	public static SDAResults executeBorrowCommand() {
		LOG.info("Borrow refused: no license server");
		return SDAResults.FAILURE;
	}

	public static SDAResults executeReturnCommand() {
		LOG.info("Return refused: no license server");
		return SDAResults.FAILURE;
	}

	public static SDAResults executeReturnCommandShowingGUI() {
		return executeReturnCommand();
	}
}
