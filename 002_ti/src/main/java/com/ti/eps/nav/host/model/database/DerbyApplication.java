/*
 * Shows the tables of a NavNSpireDatabase in a window. A combo box lists the table names, and
 * choosing one reloads a read-only JTable from getTableRows, whose first row supplies the column
 * headers. One window is kept in a static field and handed out again while it is still displayable
 * and bound to the same database.
 */
package com.ti.eps.nav.host.model.database;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A viewer of the classroom database: pick a table, see its rows.
 */
public class DerbyApplication extends JFrame {

	private static final long serialVersionUID = 1L;

	private static DerbyApplication instance;

	private final NavNSpireDatabase database;
	private final JComboBox tables = new JComboBox();
	private final DefaultTableModel model = new DefaultTableModel();

	private DerbyApplication(NavNSpireDatabase database) {
		super("Classroom database");
		this.database = database;
		for (String t : database.getTableNames()) {
			tables.addItem(t);
		}
		tables.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTable();
			}
		});
		JTable table = new JTable(model);
		table.setEnabled(false);
		getContentPane().add(tables, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(640, 400);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Fills the table at once with the first table name, which the combo box selects when its
		// first item is added.
		showTable();
	}

	private void showTable() {
		Object t = tables.getSelectedItem();
		if (t == null) {
			return;
		}
		List<Object[]> rows = database.getTableRows(t.toString());
		// Index 0 of the rows is the header, so the data starts at 1; a table with no records
		// still yields its header.
		model.setDataVector(rows.subList(1, rows.size()).toArray(new Object[0][]), rows.get(0));
	}

	/** The viewer of the database, made the first time. */
	public static synchronized DerbyApplication getApplicationInstance(NavNSpireDatabase database) {
		// Closing the window disposes it, so it is no longer displayable and the next call builds
		// a fresh viewer.
		if (instance == null || !instance.isDisplayable() || instance.database != database) {
			instance = new DerbyApplication(database);
		}
		return instance;
	}
}
