package com.ti.eps.nav.host.model.database;

import java.io.File;

/**
 * Where the classroom database lives: its folder in the program's data folder and the names of
 * the database and of its backup copy.
 */
public class NavDataStoreHelper {

	private final File dataDirectory;
	private final String dbName;
	private final String backupDBName;

	public NavDataStoreHelper(File dataDirectory, String dbName, String backupDBName) {
		this.dataDirectory = dataDirectory;
		this.dbName = dbName;
		this.backupDBName = backupDBName;
	}

	public File getDatastoreDataDirectory() {
		return dataDirectory;
	}

	public String getDBName() {
		return dbName;
	}

	public String getBackupDBName() {
		return backupDBName;
	}

	/**
	 * Derby keeps a database as a folder; this one is named dbName, inside the data folder.
	 */
	public File getDatabaseDirectory() {
		return new File(dataDirectory, dbName);
	}
}
