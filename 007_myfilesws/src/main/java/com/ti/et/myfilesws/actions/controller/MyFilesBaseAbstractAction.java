/*
 * Common base for the My Files actions; it forwards the resource manager and key to the master
 * action.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class MyFilesBaseAbstractAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = -8998352737374621344L;

	public MyFilesBaseAbstractAction() {

	}

	public MyFilesBaseAbstractAction(IResourceManagement resourceManagement, String resourceKey) {
		super(resourceManagement, resourceKey);
	}

	public MyFilesBaseAbstractAction(IResourceManagement resourceManagement, String resourceKey, int command) {
		super(resourceManagement, resourceKey);
	}

	/**
	 * Left empty, so firing an action of this class does nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

	}

}
