/*
 * Copies the item selected in whichever preview component has focus onto the system clipboard as
 * plain text. Each call fetches the focus manager and the focused component again from the
 * application, so the two fields only hold the values from the most recent call.
 */
package com.ti.et.myfilesws.actions.controller.preview;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

public class CopyTextAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;
	private ItemSelectionListener comp;
	private PreviewFocusManager mFocusManager;

	public CopyTextAction(IResourceManagement resourceManagement,  String resourceKey , MyFilesApplication mApp){
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		mFocusManager = mApp.getPreviewPaneManager().getPreviewFocusManager();
		comp = mFocusManager.getCurrentFocusedComponent();
		if(comp != null) {
			// With nothing selected the method returns early and the clipboard keeps its previous
			// contents.
			if(comp.getSelectedItem() == null) {
				return;
			}
			StringSelection selection = new StringSelection(comp.getSelectedItem()); 
			Clipboard clipboard = mApp.getMainFrame().getToolkit().getSystemClipboard();
			// A null owner means no callback is made when some other program later replaces the
			// clipboard contents.
			clipboard.setContents(selection, null);

		}
	}

}
