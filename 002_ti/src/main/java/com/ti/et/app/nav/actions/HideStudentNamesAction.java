/*
 * Hides student names on click by setting NameFormatManager's format to NameFormat.HIDDEN; the
 * action holds no state beyond that constant.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class HideStudentNamesAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private static final NameFormat HIDE_NAMES = NameFormat.HIDDEN;
    
    public HideStudentNamesAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
    }

	public void actionPerformed(ActionEvent actionEvent) {
		// Choosing another name format action replaces this setting, since all of them write the
		// same NameFormatManager format.
		NameFormatManager.setNameFormat(HIDE_NAMES);
	}
}
