/*
 * Menu action that opens the about box: each time it runs it builds a new about dialog owned by
 * the shared application instance and shows it.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.AboutDialog;

import java.awt.event.ActionEvent;

/**
 * Display an about box
 * 
 */
public class AboutAction extends MasterBaseAbstractAction {
    private static final long serialVersionUID = 5883841955575728966L;

    public AboutAction(Application app, String resourceKey) {
        super(app.getResourceManager(), resourceKey);
	}

	public void actionPerformed(ActionEvent event) {
		AboutDialog ad = new AboutDialog(Application.getINSTANCE());
        ad.setVisible(true);
	}

}
