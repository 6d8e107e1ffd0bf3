/*
 * A debug action that shows the database window DerbyApplication provides for the app's data store
 * service, cast to NavNSpireDatabase.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.model.database.DerbyApplication;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*****************************************************************************
 * <p>
 * Opens the database view for the application's data store.
 * </p>
 *
 *****************************************************************************/
public class DBViewUtility extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public DBViewUtility() {
		super("DB View Utility");
	}
	
	public void actionPerformed(ActionEvent e) {
		 // The cast throws ClassCastException unless the data store service is a
		 // NavNSpireDatabase.
		 DerbyApplication.getApplicationInstance((NavNSpireDatabase)NavCompLocator.getInstance().getNavDataStoreService()).setVisible(true);
	}
}
