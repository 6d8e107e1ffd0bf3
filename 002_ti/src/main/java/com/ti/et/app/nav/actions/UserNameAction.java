/*
 * Menu action that switches how student names are shown to user names, through the static
 * NameFormatManager; the constructor and each activation both write to that shared format setting.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class UserNameAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private static final NameFormat USER_NAME = NameFormat.USERNAME;

	/**
	 * Constructor
	 */
	public UserNameAction(IResourceManagement resourceManagement, String key) {
		super(resourceManagement, key);
		// Building this action resets the shared name format to code 1, overwriting any format
		// chosen before.
		NameFormatManager.setNameFormat(1);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The event is ignored; every activation applies the same format, so repeated clicks
		// change nothing further.
		NameFormatManager.setNameFormat(USER_NAME);
	}
}
