package com.ti.eps.nav.host.model.database;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The classroom database, with what its viewer needs: the tables and their rows.
 */
public class NavNSpireDatabase extends NavDataStoreService {

	public NavNSpireDatabase(NavDataStoreHelper helper) {
		super(helper);
	}

	/** The names of the tables of the classroom. */
	public synchronized List<String> getTableNames() {
		List<String> names = new ArrayList<String>();
		try {
			DatabaseMetaData meta = connection().getMetaData();
			// APP is Derby's default schema, where the tables above are made; "TABLE" leaves out
			// views and system tables.
			ResultSet rs = meta.getTables(null, "APP", null, new String[] { "TABLE" });
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME"));
			}
			rs.close();
		} catch (SQLException e) {
			throw new NavDataStoreException("listing the tables", e);
		}
		return names;
	}

	/**
	 * The rows of a table, its column names first.
	 *
	 * @param table one of getTableNames()
	 */
	public synchronized List<Object[]> getTableRows(String table) {
		// The name goes into the SQL text, so only a name the database lists is accepted.
		if (!getTableNames().contains(table)) {
			throw new IllegalArgumentException("No table " + table);
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			Statement st = connection().createStatement();
			// The name is quoted so that it matches exactly the name as listed, in its stored
			// case.
			ResultSet rs = st.executeQuery("SELECT * FROM \"" + table + "\"");
			ResultSetMetaData md = rs.getMetaData();
			Object[] header = new Object[md.getColumnCount()];
			for (int i = 0; i < header.length; i++) {
				header[i] = md.getColumnName(i + 1);
			}
			// The header comes first even for an empty table, so the result always has at least
			// one row.
			rows.add(header);
			while (rs.next()) {
				Object[] row = new Object[header.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			st.close();
		} catch (SQLException e) {
			throw new NavDataStoreException("reading " + table, e);
		}
		return rows;
	}
}
