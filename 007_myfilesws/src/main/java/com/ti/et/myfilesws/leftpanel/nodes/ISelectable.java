/*
 * Read-only view of a left-panel selection: its type code, the file, device or link it holds, and
 * whether it is a top-level node.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;

public interface ISelectable {

	/**
	 * Type codes compared with getType() by the selection listener, the renderer and the editor.
	 */
	static final int TYPE_IFILE = 1;
	static final int TYPE_LINK = 2;
	static final int TYPE_WEB_IFILE = 3;
	static final int TYPE_IDEVICE = 4;
	
	public abstract IFile getIFile();
	public abstract IDevice getIDevice();
	public abstract MyLink getLink();	
	public abstract boolean isParent();
	public abstract int getType();
	
}
