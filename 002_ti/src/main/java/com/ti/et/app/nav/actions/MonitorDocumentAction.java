package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class MonitorDocumentAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public MonitorDocumentAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
    }
}
