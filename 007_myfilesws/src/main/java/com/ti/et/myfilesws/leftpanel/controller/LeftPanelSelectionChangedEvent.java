package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.AWTEvent;

/**
 * 
 * @file LeftPanelSelectionChangedEvent.java
 * 
 * @description Event for notification when the left tree selection changed.
 * 
 */
public class LeftPanelSelectionChangedEvent extends AWTEvent {
	
	private static final long serialVersionUID = -7481969511891999821L;
	/**
	 * Set once at construction and never changed; it may be null if the caller passed null.
	 */
	private ISelectable mSelectable;
	
	public LeftPanelSelectionChangedEvent(Object source, int id, ISelectable selectable) {
		super(source, id);
		mSelectable = selectable;
	}
	
	public ISelectable getSelectable() {
		return mSelectable;
	}
}
