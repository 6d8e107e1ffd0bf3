/*
 * Data holder passed in left-panel selection events, filled by the tree selection listener through
 * setType and one of the setters.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;

public class Selectable implements ISelectable {

	private IDevice mDevice;
	private IFile mFile;
	private MyLink mMyLink;
	private boolean mParent;
	private int mType;

	public Selectable() {
		init();
	}
	
	/**
	 * Starts with no content, not parent, and type 0, which matches none of the ISelectable codes.
	 */
	private void init() {
		mDevice = null;
		mFile = null;
		mMyLink = null;
		mParent = false;
		mType = 0;
	}

	/**
	 * Each setter overwrites mParent, so the last setter called decides isParent.
	 */
	public void setIDevice(IDevice device, boolean isParent) {
		mDevice = device;
		mParent = isParent;
	}

	public void setIFile(IFile file, boolean isParent) {
		mFile = file;
		mParent = isParent;
		
	}

	public void setMyLink(MyLink myLink, boolean isParent) {
		mMyLink = myLink;
		mParent = isParent;
	}
	
	public IDevice getIDevice() {
		return mDevice;
	}

	public MyLink getLink() {
		return mMyLink;
	}
	
	public IFile getIFile() {
		return mFile;
	}
	
	public boolean isParent() {
		return mParent;
	}
	
	/**
	 * The type is stored apart from the content, so callers must keep it matched with the setter
	 * they used.
	 */
	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}
}
