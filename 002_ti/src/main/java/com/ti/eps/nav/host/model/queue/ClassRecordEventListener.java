package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.roster.Person;

/**
 * Told when a participant's file is added to or removed from a class record.
 */
public interface ClassRecordEventListener {

	/**
	 * @param isOverridden true when the file replaces one the participant had sent before
	 */
	void participantFileAdded(Person person, boolean isOverridden);

	/**
	 * Called only when the person had a file, after that file is deleted.
	 */
	void participantFileRemoved(Person person);
}
