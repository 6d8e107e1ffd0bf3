/*
 * Swing action that asks the application's current perspective to navigate, passing the forward
 * code. When no perspective is active, it does nothing.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NavigationForward extends AbstractAction 
{

	
	private static final long serialVersionUID = -1235196411419983896L;
	
	private IApplication mApp;
	
	public NavigationForward(IApplication app)
	{
		mApp = app;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
        // The perspective is fetched on every event rather than cached at construction, so the
        // action follows whichever perspective is current.
        IPerspective perspective = mApp.getPerspective();
        if (perspective != null) {
            // 1 navigates forward
            perspective.navigatePerspective(1);
        }

	}

}
