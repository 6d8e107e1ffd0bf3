/*
 * Action that resets whichever perspective is current in the main frame's perspective manager,
 * unless the modal manager consumes the event first.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.framework.IPerspective;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;

/**
 * resets the current perspective
 */
public class ResetPerspectiveAction extends MasterBaseAbstractAction
{

	private static final long serialVersionUID = 3351744285379198064L;
	private Application mApp;

	public ResetPerspectiveAction ( Application app, String resourceKey)
	{
            super ( app.getResourceManager (), resourceKey);
            mApp = app;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
	    // This check comes first, so no reset happens while the modal manager claims the action.
	    if (NspireModalManager.consumeAction())
	        return;

	    
	    IPerspectiveManager manager = mApp.getMainFrame().getPerspectiveManager();
		String currentPerspectiveKey = manager.getCurrentPerspectiveKey();
		// The manager must return a perspective for its own current key; a null result would throw
		// at reset.
		IPerspective currentPerspective = manager.getPerspective(currentPerspectiveKey);
		currentPerspective.reset();
	}

}
