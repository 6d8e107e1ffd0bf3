package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

/**
 * Told when another folder was selected in the folder tree.
 */
public interface SelectionChangedListener extends EventListener {

	/**
	 * Gets the newly selected node of the folder tree.
	 */
	void selectionChanged(TreeNode treeNode);
}
