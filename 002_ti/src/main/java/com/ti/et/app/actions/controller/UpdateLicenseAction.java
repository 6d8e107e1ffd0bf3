/*
 * Action that launches the client update wizard through the application's license. While a
 * navigator session is running, it shows a warning dialog instead, with message and title looked
 * up from resources.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class UpdateLicenseAction extends MasterBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private Application mApp;

	public UpdateLicenseAction(Application app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
		mApp = app;
	}

	public void actionPerformed(ActionEvent e) {
	    if (NavigatorApplication.isNavSessionStarted()){
          //Update Warning for nav only if session started
	    	String updMsg = Application.getINSTANCE().getResourceManager().lookupMessage ( "dialog.update.warn.msg" );
	    	String updTtl = Application.getINSTANCE().getResourceManager().lookupMessage ("dialog.update.warn.ttl");
	    	JFrame frame = Application.getINSTANCE().getMainFrame();	    	
	    	JOptionPane.showMessageDialog(frame, updMsg, updTtl, JOptionPane.ERROR_MESSAGE);
	    } else {
        mApp.license().launchClientUpdateWizard();	 
	    }
	}
}
