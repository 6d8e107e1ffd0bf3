package com.ti.eps.nav.host.model.queue;

/**
 * What a class record is about.
 */
public enum ClassRecordEventType {
	/**
	 * Also what a history element without a record reports, unless its action is a quick poll.
	 */
	SEND_FILE,
	COLLECT_FILE,
	QUICK_POLL
}
