/*
 * Declares an action that takes its resource manager from the given application, starts disabled
 * and does nothing when performed.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

public class CaptureSelectedHandheldNavEmptyAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public CaptureSelectedHandheldNavEmptyAction(IApplication app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
		
        setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent ae) {}
}
