/*
 * Copies the current selection of the focused My Files component to the system clipboard, either
 * as the plain text of a preview pane item or as the selected files. actionPerformed reads the
 * focus manager each time it fires, so what gets copied depends on which component has focus at
 * that moment. doCopyFile wraps the files in a platform-specific Transferable, and doCopyText
 * wraps the text in a StringSelection. Both helpers replace the contents of the main frame's
 * system clipboard.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.sun.jna.Platform;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.DnD.TransferableObjectMac;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class CopyAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private MyFilesApplication mApp;
	private MyFilesMyContentPaneActionsInterface comp;
	private MyFilesFocusManager mFocusManager;

	public CopyAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication mApp) {
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
		// The focus manager is read once here and cast to MyFilesFocusManager, so every later copy
		// uses the manager the application returned at construction.
		this.mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
	}

	@SuppressWarnings("unused")
	public void actionPerformed(ActionEvent e) {

		MyFilesSelectionInterface comp = null;
		Object focusedComponent = this.mFocusManager.getCurrentFocusedComponent();
		
		// A focused component that is not a MyFilesSelectionInterface, like a null focus, skips
		// the copy silently.
		if (focusedComponent instanceof MyFilesSelectionInterface) {
			comp = (MyFilesSelectionInterface) focusedComponent;
			/* If the focused component is Generic Preview, it 
			 * may have an ItemSelectionListener with a focused 
			 * component. 
			 */
			if (comp instanceof GenericPreview) {
				ItemSelectionListener previewFocusedComponent = ((GenericPreview) comp).getPreviewFocusManager().getCurrentFocusedComponent();
				// Text is copied only when the preview's own focus manager has a focused item with
				// a non-null selected item; otherwise the preview is handled like any other
				// selection component and its files are copied.
				if (previewFocusedComponent != null && previewFocusedComponent.getSelectedItem() != null) {
					this.doCopyText(previewFocusedComponent);
				} else {
					this.doCopyFile(comp);
				}
			} else {
				this.doCopyFile(comp);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void doCopyFile(MyFilesSelectionInterface component) {

		// A null selection returns before the clipboard is touched, but an empty array still goes
		// on and replaces the clipboard contents with an empty file list.
		Object selections[] = (Object[]) component.getSelection();
		IFile[] selectedFiles = (IFile[]) selections;

		if (null == selectedFiles)
			return;

		List<IFile> fileList = new ArrayList<IFile>(selectedFiles.length);
		Transferable tansferable = null;
		for (IFile file : selectedFiles) {
			fileList.add(file);
		}

		/* Create specific Transferable depending on platform:
		 * TransferableObjectMac on MAC OSX.
		 */
		if (Platform.isMac()) {
			tansferable = new TransferableObjectMac(fileList);
		} else {
			tansferable = new TransferableObject(fileList);
		}

		Clipboard clipboard = mApp.getMainFrame().getToolkit().getSystemClipboard();
		// With a null owner, no ClipboardOwner is told when a later copy replaces these contents.
		clipboard.setContents(tansferable, null);
	}

	private void doCopyText(ItemSelectionListener component) {
		// The selected item is handed to StringSelection as a string, so a paste elsewhere
		// receives plain text rather than a file.
		StringSelection selection = new StringSelection(	
				component.getSelectedItem());
		Clipboard clipboard = mApp.getMainFrame().getToolkit()
		.getSystemClipboard();
		clipboard.setContents(selection, null);
	}
}
