/*
 * Switches the student name format to full names on each click by passing NameFormat.FULL_NAME to
 * NameFormatManager.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class FullNameAction extends NavigatorBaseAbstractAction {
   private static final long serialVersionUID = -7302486155990192408L;
   /**
    * Unlike in the other name format actions, this format is an instance field rather than a
    * static constant, so each action object holds its own reference to FULL_NAME.
    */
   NameFormat NAME_FORMAT = NameFormat.FULL_NAME;

    public FullNameAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
    }

	public void actionPerformed(ActionEvent actionEvent) {
		NameFormatManager.setNameFormat(NAME_FORMAT);
	}
}
