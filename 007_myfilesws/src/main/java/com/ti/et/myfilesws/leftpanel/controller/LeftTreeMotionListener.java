/*
 * Changes the tree's cursor as the mouse moves. The pointer shows a hand over a MyLinks node that
 * is not a parent, and the default cursor over any other row. LeftTreePopupListener resets the
 * cursor to the default when the mouse leaves the tree.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 
 * @file LeftTreeMotionListener.java
 * 
 * @description Tree motion listener to manage cursor on folders
 * 
 */
public class LeftTreeMotionListener implements MouseMotionListener {

	private JTree mTree;
		
	public LeftTreeMotionListener(JTree tree) {
		mTree = tree;
	}

	public void mouseDragged(MouseEvent e) {
		// Not Used
	}

	public void mouseMoved(MouseEvent e) {
		// getClosestPathForLocation returns the nearest row even when the pointer is below the
		// last row, so the cursor follows that row. It returns null only when the tree shows no
		// rows, and the cursor is then left as it was.
		TreePath currentSelection = mTree.getClosestPathForLocation(e.getX(), e.getY());
		if (currentSelection != null) {
			LeftTreeNode selectedNode = (LeftTreeNode) currentSelection.getLastPathComponent();
			if (selectedNode != null && selectedNode.getType() == LeftTreeNode.TYPE_MY_LINKS_NODE
					&& !selectedNode.isParent()) {
				mTree.setCursor(new Cursor(Cursor.HAND_CURSOR));
			} else {
				mTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}	
}
