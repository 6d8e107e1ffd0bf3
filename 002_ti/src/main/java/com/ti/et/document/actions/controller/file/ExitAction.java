/*
 * Exits the whole application by calling closeApp on the Application given at construction. Its
 * tooltip text is the exit description message, a space, and the product's application title.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

public class ExitAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 3351744285379198064L;

	/**
	 * The superclass is given only the resource manager, so the application is kept here for
	 * closeApp.
	 */
	private Application mApp;

	public ExitAction(Application app, String name){
		super(app.getResourceManager(), name);
		this.mApp = app;
		// Description includes the application title
		putValue(SHORT_DESCRIPTION, MessageUtils.lookupMessage("action.exit.desc") + " " + ProductConfig.getAppTitle());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mApp.closeApp();
	}
}
