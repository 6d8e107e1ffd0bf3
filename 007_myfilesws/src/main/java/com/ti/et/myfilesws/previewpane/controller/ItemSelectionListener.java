/*
 * Lets a component report the text of its currently selected item as a string.
 */
package com.ti.et.myfilesws.previewpane.controller;

public interface ItemSelectionListener {
	
	public String getSelectedItem();

}
