/*
 * Switches the student name format to display names on click by passing NameFormat.DISPLAY_NAME to
 * NameFormatManager.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class DisplayNameAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private static final NameFormat DISPLAY_NAME = NameFormat.DISPLAY_NAME;
    
    public DisplayNameAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
    }

	public void actionPerformed(ActionEvent actionEvent) {
		// NameFormatManager holds the format, not this action, so repeated clicks just set the
		// same value again.
		NameFormatManager.setNameFormat(DISPLAY_NAME);
	}
}
