package com.ti.eps.nav.host.model.queue;

/**
 * A class record is active while its action runs (a poll that takes answers), history after.
 */
public enum ClassRecordEventState {
	/**
	 * A new ClassRecordEvent starts as HISTORY until setState is called.
	 */
	ACTIVE,
	HISTORY
}
