/*
 * Starts an in-place rename in the focused My Files content pane. The rename runs only when the
 * focused component implements the content-pane actions interface, is also a GenericTreeTable, and
 * reports renaming as allowed. In every other case the action does nothing.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * 
 * @brief: Implemeting the rename task
 */

public class RenameAction extends MyFilesBaseAbstractAction
{
	private static final long serialVersionUID = -667771607058764013L;

	private MyFilesFocusManager mFocusManager;

	public RenameAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app)
	{
		super(resourceManagement, resourceKey);
		
		// On macOS any accelerator key stored for this action is cleared, so it has no keyboard
		// shortcut there.
		if (PlatformManagement.isMac())
		{
			putValue(Action.ACCELERATOR_KEY, null);
		}
		
		// Only the manager is kept; the focused component is read from it at the moment the action
		// fires.
		this.mFocusManager = (MyFilesFocusManager) app.getFocusManager();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		JComponent comp = mFocusManager.getCurrentFocusedComponent();
		if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface && comp instanceof GenericTreeTable &&
			((MyFilesMyContentPaneActionsInterface) comp).isRenameEnabled())
			{
				((MyFilesMyContentPaneActionsInterface) comp).doRename();
			}
		
	}	
}
