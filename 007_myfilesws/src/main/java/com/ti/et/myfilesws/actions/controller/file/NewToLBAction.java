/*
 * Passes the resource manager and key straight to the base action and keeps no other state. Its
 * action handler reads nothing from the event.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class NewToLBAction extends MyFilesBaseAbstractAction 
{
    private static final long serialVersionUID = 1L;

    public NewToLBAction(IResourceManagement resourceManagent,
						 String resourceKey) 
    {
		super(resourceManagent, resourceKey);
	}

	public void actionPerformed(ActionEvent ae) 
    {
	}
}
