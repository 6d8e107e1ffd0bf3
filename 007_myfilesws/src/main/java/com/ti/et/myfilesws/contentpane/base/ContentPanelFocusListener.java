/*
 * Keeps the focus state and border of the content pane in step with a tree table's keyboard focus:
 * on gain it registers the table with the focus manager, updates its action state and outlines the
 * current pane in the highlight colour; on loss it repaints that border in the control colour.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

/**
 * Listens to focus event for the content pane
 *
 */
public class ContentPanelFocusListener implements FocusListener {
    
	private GenericTreeTable myTreeTable;
	private MyFilesApplication	myApp;
	private MyFilesFocusManager mFocusManager;
	private static final Logger LOG=Logger.getLogger("ContentPanelFocusListener");
	
	public ContentPanelFocusListener(GenericTreeTable treeTable,MyFilesApplication mApp){
		
		myTreeTable=treeTable;
		myApp=mApp;
		// The application's focus manager must be a MyFilesFocusManager, or this cast throws
		// ClassCastException at construction.
		mFocusManager=(MyFilesFocusManager)myApp.getFocusManager();
		
		
	}
	
	
	
	public void focusGained(FocusEvent e) {
		mFocusManager.setCurrentFocusedComponent(myTreeTable);
		myTreeTable.updateActionState();
		
		myApp.getContentPaneManager().getCurrentPane().setBorder(BorderFactory.createMatteBorder(2,2,2,2, UIManager.getColor("textHighlight")));
		LOG.finer("FOCUS IS GAINED IN CONTENT PANEL");
	}

	public void focusLost(FocusEvent e) {
		// Same 2-pixel insets as on gain, so only the colour changes and the pane's layout does
		// not shift.
		myApp.getContentPaneManager().getCurrentPane().setBorder(BorderFactory.createMatteBorder(2,2,2,2, UIManager.getColor("control")));
	    LOG.finer("FOCUS IS LOST IN CONTENT PANEL");
	}

}
