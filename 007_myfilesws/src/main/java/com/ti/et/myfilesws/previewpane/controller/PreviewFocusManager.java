/*
 * Holds which ItemSelectionListener inside a preview currently has focus; click handlers set it
 * and other code reads it back, with null meaning no such component.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.myfilesws.MyFilesApplication;

public class PreviewFocusManager {

	/**
	 * Null after a click lands anywhere other than a title label.
	 */
	private ItemSelectionListener mCurrentFocusedComponent;
	
	public PreviewFocusManager(MyFilesApplication myFilesApplication) {
		
	}

	/**
	 * @param mCurrentFocusedComponent the mCurrentFocusedComponent to set
	 */
	public void setCurrentFocusedComponent(ItemSelectionListener mCurrentFocusedComponent) {
		
		if ( this.mCurrentFocusedComponent != mCurrentFocusedComponent) {
			
			this.mCurrentFocusedComponent = mCurrentFocusedComponent;
		}
	}

	/**
	 * @return the mCurrentFocusedComponent
	 */
	public ItemSelectionListener getCurrentFocusedComponent() {
		return mCurrentFocusedComponent;
	}
	
}
