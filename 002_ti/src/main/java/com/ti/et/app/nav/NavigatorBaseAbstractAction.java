package com.ti.et.app.nav;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * This class extends MasterBaseAbstractAction to be more specific for the
 * TI-Navigator.
 */
public class NavigatorBaseAbstractAction extends MasterBaseAbstractAction {
    /**
     * This base action does nothing by default: actionPerformed and updateEnableState are empty,
     * so subclasses override whichever ones they need.
     */
    private static final long serialVersionUID = 1L;

    /** Constructor */
    public NavigatorBaseAbstractAction() {
        super();
    }

    public NavigatorBaseAbstractAction(IResourceManagement resourceManagement, String actionName) {
        super(resourceManagement, actionName);
    }

    /**
     * Constructor
     * 
     * @param resourceManagement
     *                The resource manager
     * @param name
     *                The specified name
     * @param mnemonicChar
     *                Ignored
     */
    public NavigatorBaseAbstractAction(IResourceManagement resourceManagement, String name, int mnemonicChar) {
        // The mnemonic argument is dropped and only the resource manager and name are passed to
        // the parent class.
        super(resourceManagement, name);
    }

    public void actionPerformed(ActionEvent event) {
    }

    public void updateEnableState() {
    }

}
