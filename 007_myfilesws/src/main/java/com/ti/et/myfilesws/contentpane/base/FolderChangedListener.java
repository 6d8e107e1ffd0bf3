/*
 * Receives the changed folder, the selected folder's parent and the rows now shown for it.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;

import java.util.EventListener;

public interface FolderChangedListener extends EventListener {
	public void folderChanged(IFile triggeringParent,
			IFile mSelectedFolderParent, GenericRow[] genericRows);
}
