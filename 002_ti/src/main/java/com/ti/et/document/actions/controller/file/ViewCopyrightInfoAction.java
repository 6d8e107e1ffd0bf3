package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

/**
 * Action that requests the version and copyright information.
 */
public class ViewCopyrightInfoAction extends NspireAbstractAction {

	private static final long serialVersionUID = -7594278414102696732L;

	/**
	 * Constructor passes the given action 
	 * @param mApp
	 * @param name
	 */
	public ViewCopyrightInfoAction(ADocumentApplication mApp, String name) {
		super(mApp, name);
	}
	
	/**
	 * Action handler; issues the copyright info command.
	 * @param ae Handle to the event that triggered this action
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		DoCommand(CommandClass.CMD_SHOW_COPYRIGHT_INFO, 0);
	}
}
