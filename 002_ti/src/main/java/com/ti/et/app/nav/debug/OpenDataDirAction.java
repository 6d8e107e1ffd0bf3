/*
 * Swing action that gets the datastore data directory from the nav home helper and passes it to
 * the platform management open call.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class OpenDataDirAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public OpenDataDirAction() {
		super("Open Application Data Folder");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File appDir = NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory();
		PlatformManagementFactory.getInstance().open(appDir);
	}
}
