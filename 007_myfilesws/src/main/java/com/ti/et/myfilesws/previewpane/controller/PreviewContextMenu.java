/*
 * Popup menu for the preview pane whose only entry is the application's copy-text action.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.myfilesws.MyFilesApplication;

import javax.swing.JPopupMenu;

public class PreviewContextMenu extends JPopupMenu {

	private static final long serialVersionUID = 3538548675099123789L;

	private MyFilesApplication mApp;
	
	public PreviewContextMenu( MyFilesApplication app) {
		mApp = app;
		
		init();
	}

	private void init() {
		
		// The action is fetched once, here, so the application's action manager must already exist
		// when this menu is built.
		this.add( mApp.getActionManager().getAction( "action.myfiles.preview.copyText" ) );
	}
}
