/*
 * Action, configured from the resource key passed in as text, that opens the reminder settings
 * dialog through its static entry point and keeps no state of its own.
 */
package com.ti.et.app.actions.controller;

import com.ti.eps.sda.gui.SDARemSettingsDialog;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

public class ReminderSettingsAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 4054927251418474893L;

	public ReminderSettingsAction(Application app, String text) {
		super(app.getResourceManager(), text);
	}
	
	  @Override
	  public void actionPerformed(ActionEvent ae) {
		  SDARemSettingsDialog.showDialog();
	  }

}
