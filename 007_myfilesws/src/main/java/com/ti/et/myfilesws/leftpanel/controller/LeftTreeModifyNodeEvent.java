/*
 * Carries the old and new names of a changed left-tree node; source and id go to AWTEvent
 * unchanged.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.awt.AWTEvent;

/**
 * 
 * @file LeftTreeModifyNodeEvent.java
 * 
 * @description Event for notification when the left tree node changed.
 * 
 */
public class LeftTreeModifyNodeEvent extends AWTEvent {
	
	private static final long serialVersionUID = -7481969511891999821L;
	private String mOldName;
	private String mNewName;
	private String mNewPath;
	
	/**
	 * The constructor stores only the two names.
	 */
	public LeftTreeModifyNodeEvent(Object source, int id, String oldName, String newName) {
		super(source, id);
		mOldName = oldName;
		mNewName = newName;
	}
	
	public String getOldName() {
		return mOldName;
	}
	
	public String getNewName() {
		return mNewName;
	}
}
