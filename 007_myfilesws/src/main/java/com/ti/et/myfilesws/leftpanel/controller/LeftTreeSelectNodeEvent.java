package com.ti.et.myfilesws.leftpanel.controller;

import java.awt.AWTEvent;

/**
 * 
 * @file LeftTreeSelectNodeEvent.java
 * 
 * @description Event for notification when the left tree node changed.
 * 
 */
public class LeftTreeSelectNodeEvent extends AWTEvent {
	
	private static final long serialVersionUID = -7481969511891999821L;
	private String mNodeName;
	
	public LeftTreeSelectNodeEvent(Object source, int id, String nodeName) {
		super(source, id);
		mNodeName = nodeName;
	}
	
	public String getNodeName() {
		return mNodeName;
	}	
}
