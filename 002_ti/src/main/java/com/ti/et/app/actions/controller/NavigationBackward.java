/*
 * Swing action that asks the application's current perspective to navigate, passing the backward
 * code. When the application has no perspective, the event is ignored.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NavigationBackward extends AbstractAction 
{
	private static final long serialVersionUID = -1235196411419983896L;
	
	private IApplication mApp;
	
	public NavigationBackward(IApplication app)
	{
		mApp = app;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
	    IPerspective perspective = mApp.getPerspective();
	    // A null perspective means none is active yet, so there is nothing to navigate.
	    if (perspective != null) {
	        // 2 navigates backward
	        perspective.navigatePerspective(2);
        }

	}

}
