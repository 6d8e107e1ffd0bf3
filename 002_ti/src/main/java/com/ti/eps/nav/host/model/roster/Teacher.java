/*
 * Teacher built from a person row; Roster makes one from the first teacher row.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavDataStoreService;

/**
 * The teacher of the classes.
 */
public class Teacher extends Person {

	Teacher(NavDataStoreService.PersonRow row, NavDataStoreService dataStore) {
		super(row, dataStore);
	}
}
