/*
 * Switches the student name format to last name, first name on click.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class LastNameFirstNameAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private static final NameFormat LAST_FIRST_NAME = NameFormat.LASTNAME_FIRSTNAME;
    
    public LastNameFirstNameAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
        // Constructing this action already sets the format through the integer overload, before
        // any click, so creation order matters relative to other name format calls.
        NameFormatManager.setNameFormat(1);
    }

	public void actionPerformed(ActionEvent actionEvent) {
		NameFormatManager.setNameFormat(LAST_FIRST_NAME);
	}
}
