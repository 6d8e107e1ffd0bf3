/*
 * Student built from a person row; equals never matches a Teacher with that id.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavDataStoreService;

/**
 * A student of a class.
 */
public class Student extends Person {

	Student(NavDataStoreService.PersonRow row, NavDataStoreService dataStore) {
		super(row, dataStore);
	}
}
