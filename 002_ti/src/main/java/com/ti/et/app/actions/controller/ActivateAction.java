/*
 * Menu action that, each time it runs, asks the license object of the application given at
 * construction to launch the client activator.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

public class ActivateAction extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Kept only so actionPerformed can reach the license object later.
     */
    private Application mApp;

    public ActivateAction(Application app, String resourceKey) {
        super(app.getResourceManager(), resourceKey);
        mApp = app;
    }

    public void actionPerformed(ActionEvent arg0) {
        mApp.license().launchClientActivator();
    }

}
