/*
 * Creates a shortcut from the My Files content pane that has focus. When the event comes from a
 * JTIMenuItem, the action opens a CreateShortcutDialog and disposes it as soon as setVisible
 * returns. From any other source, it asks the focused pane to create the shortcut itself, but only
 * if the pane reports that as enabled.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.CreateShortcutDialog;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class CreateShortcut extends MyFilesBaseAbstractAction {
    private static final long serialVersionUID = 4055554870515223323L;
    private MyFilesApplication mApp = null;
    private MyFilesFocusManager mFocusManager;

    public CreateShortcut(IResourceManagement resourceManagement,
	    String resourceKey, MyFilesApplication app) {
	super(resourceManagement, resourceKey);
	mApp = app;
	mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(ActionEvent ae) {
	MyFilesMyContentPaneActionsInterface comp;

	// The focused component is only cast when it is a content pane; any other type skips the
	// action.
	Object focused = mFocusManager.getCurrentFocusedComponent();
	if (focused instanceof MyFilesMyContentPaneActionsInterface) {
	    comp = (MyFilesMyContentPaneActionsInterface) focused;
	    
	    // The menu path opens the dialog without calling isCreateShortcutEnabled, so only non-menu
	    // sources are gated by the pane's own check.
	    if (ae.getSource() instanceof JTIMenuItem) {
			CreateShortcutDialog mMyContentDialog = new CreateShortcutDialog(mApp);
			mMyContentDialog.setVisible(true);
			mMyContentDialog.dispose();
			
	    }
	    else if (comp.isCreateShortcutEnabled()) {
		    comp.doCreateShortcut();
		}

	}
    }

}
