/*
 * Action that asks the application's welcome manager for its dialog, unless the modal manager
 * consumes the event first.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class WelcomeScreenAction extends MasterBaseAbstractAction {
    private static final Logger LOG = Logger.getLogger ( WelcomeScreenAction.class.getSimpleName () );
	private static final long serialVersionUID = 1L;
	private Application mApp;

	public WelcomeScreenAction(Application app, String resourceKey) {
        super(app.getResourceManager(), resourceKey);
        mApp = app;
    }

    public void actionPerformed(ActionEvent e) {
        if (NspireModalManager.consumeAction())
            return;

        // The returned dialog is discarded, so any visible effect comes from the call itself.
        mApp.getWelcomeManager().getDialog();
    }
}
