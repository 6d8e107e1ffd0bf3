package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * 
 * @file LeftTreeExpansionListener.java
 * 
 * @description Tree expansion listener that marks node as OPEN when we expand
 *              and CLOSE when we collapse
 */
public class LeftTreeExpansionListener implements TreeExpansionListener {
	public void treeCollapsed(TreeExpansionEvent arg0) {
		setExpanded(arg0, false);	
	}

	public void treeExpanded(TreeExpansionEvent arg0) {
		 setExpanded(arg0, true);
	}
	
	/**
	 * When an expand or collapse occurs, sets a flag so we know if a node is
	 * being shown expanded or collapsed
	 */
	public void setExpanded(TreeExpansionEvent arg0, boolean expanded) {
		// Used for both expand and collapse; the flag is set on the node at the end of the event's
		// path.
		LeftTreeNode treeNode = null;
		TreePath newLeadSelectionPath = arg0.getPath();
		if (newLeadSelectionPath != null) {
			// Assumes every node in this tree is a LeftTreeNode; any other node type throws a
			// ClassCastException here.
			treeNode = (LeftTreeNode) newLeadSelectionPath.getLastPathComponent();
			if (treeNode != null){
				treeNode.setExpanded(expanded);
			}
		}
	}
}
