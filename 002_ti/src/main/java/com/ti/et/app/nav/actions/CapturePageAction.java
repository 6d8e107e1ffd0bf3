/*
 * Declares a capture page action that starts disabled. It adds no click handling of its own, so
 * its behaviour comes from NavigatorBaseAbstractAction.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class CapturePageAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public CapturePageAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
        setEnabled(false);
    }
}
