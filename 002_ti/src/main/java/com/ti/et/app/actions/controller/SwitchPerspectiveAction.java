/*
 * Action that switches the main frame to the perspective named in its own "key" property. In
 * handheld-only mode, it first lets the modal manager consume the event and moves the emulator
 * view to the handheld-plus-side layout. Otherwise, it switches directly.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SwitchPerspectiveAction extends MasterBaseAbstractAction {
	private static final long serialVersionUID = 3351744285379198064L;
	private static final Logger LOG = Logger.getLogger ( SwitchPerspectiveAction.class.getSimpleName () );
	private Application mApp;

	public SwitchPerspectiveAction(Application app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
		mApp = app;
	}

	public void actionPerformed(ActionEvent e) {
		// The base constructor never sets "key", so the code creating this action must put it;
		// without it, the action returns at once.
		String perspective = (String) getValue("key");
		if (perspective == null) {
			return;
		}
		
		if ( mApp.isHandheldOnly () )
		{
		    if ( NspireModalManager.consumeAction () )
		        return;
		    
			NspireApplication app = (NspireApplication) mApp
					.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
			app.getEmulatorDevice().getSwitchingPanel().switchEmulatorViewTo(
					SmartViewOptionsPanel.View.HH_PLUS_SIDE);
			mApp.getMainFrame().getPerspectiveManager()
					.switchPerspective(perspective);
		}
		else
		{
		    mApp.getMainFrame().getPerspectiveManager()
            .switchPerspective(perspective);
		}
	}
}
