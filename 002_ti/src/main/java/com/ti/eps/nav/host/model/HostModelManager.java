package com.ti.eps.nav.host.model;

import com.ti.eps.nav.host.model.database.NavDataStoreService;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.Roster;

/**
 * Holds the classroom model loaded from the data store.
 */
public class HostModelManager {

	private final NavDataStoreService dataStore;
	/**
	 * Null until loadAll runs.
	 */
	private Roster roster;
	/**
	 * Made once with the manager; loadAll does not replace it.
	 */
	private final ClassQueueHistoryModel classQueueHistoryModel = new ClassQueueHistoryModel();

	public HostModelManager(NavDataStoreService dataStore) {
		this.dataStore = dataStore;
	}

	/** Loads the roster from the data store. */
	public synchronized void loadAll() {
		// Each call replaces the roster with one built from the data store.
		roster = new Roster(dataStore);
	}

	/** The history of the class actions. */
	public ClassQueueHistoryModel getClassQueueHistoryModel() {
		return classQueueHistoryModel;
	}

	public synchronized Roster getRoster() {
		return roster;
	}
}
