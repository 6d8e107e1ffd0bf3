/*
 * Builds the right-click menu for one left-tree node, where the node's type picks which actions
 * appear. The constructor asks getActions for a list of action IDs, looks each one up in the
 * action manager and adds it as a menu item. Off the Mac, the rename action first has its
 * accelerator key cleared. isActionAvailable lets a caller check for a non-empty list before
 * showing the menu.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.actions.controller.shared.RenameLeftViewerAction;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.utils.PlatformManagement;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * File: LeftTreeMenu.java
 * <p>
 * Represent the context menu of the left tree.
 * 
 */
public class LeftTreeMenu extends JPopupMenu {

    private static final long serialVersionUID = -6517345130715066834L;
    private MyFilesActionManager mActionManager;
    private LeftTreeNode mNode;
    /**
     * Action IDs for TYPE_CONTENT nodes; the other two arrays serve MyLinks and handheld nodes.
     */
    String[] actionsMyContent = {
    		"action.myfiles.createShortcut.leftViewer", 
    		"action.myfiles.removeShortcut"};
    
    String[] actionsMyLink = {
    		"action.myfiles.myLinks.addLink"};

    String[] actionsHandheld = {
            "action.myfiles.identifySelected",
            "action.myfiles.contentPane.rename.leftViewer",
            "action.captureSelectedHandheld",
            "action.myfiles.installOS",
            "action.myfiles.checkHandheldOSUpdates"
     }; 

    public LeftTreeMenu(MyFilesActionManager actions, LeftTreeNode node) {
        mActionManager = actions;
        mNode = node;
        RenameLeftViewerAction renameAction = null  ;
        String[] strActions = getActions();
        // getActions returns null for any other node type, so the menu is left with no items.
        if (strActions != null) {
	        for (String strAction : strActions) {
	        	if (!PlatformManagement.isMac()){
	        		// The ID match ignores case, so an ID that differs only in letter case still
	        		// counts as the rename action.
	        		if (strAction.equalsIgnoreCase("action.myfiles.contentPane.rename.leftViewer")){
	        			renameAction = (RenameLeftViewerAction) mActionManager.getAction(strAction);
	        			// The ACCELERATOR_KEY is set to null on the object the manager returned,
	        			// before that object is added as a menu item.
	        			renameAction.putValue(Action.ACCELERATOR_KEY, null );	        			
	        		}
	        	}
	        	add(mActionManager.getAction(strAction));
	        }
        }

    }

    /**
     * Returns true only when the node's type maps to an array with at least one ID; a null or
     * empty array gives false.
     */
    public boolean isActionAvailable() {
    	boolean show = false;    	
    	String[] strActions = getActions();
    	if (strActions != null && strActions.length > 0){
    		show = true;
    	}
    return show;
    }
    
    /**
     * Maps the node type to one action array: TYPE_CONTENT, TYPE_MY_LINKS_NODE and TYPE_HANDHELD
     * are matched, and every other type yields null.
     */
    public String[] getActions() {
    	String actions[] = null;
    	if(mNode.getType() == LeftTreeNode.TYPE_CONTENT){
    		actions = actionsMyContent;
    		
    	} else if(mNode.getType() == LeftTreeNode.TYPE_MY_LINKS_NODE){
    		actions = actionsMyLink;
    	} else if (mNode.getType() == LeftTreeNode.TYPE_HANDHELD) {
    	    actions = actionsHandheld;
    	}
    	return actions;
    }

}
