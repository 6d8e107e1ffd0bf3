package com.ti.eps.pxconnect.gui.deviceExplorer;

import javax.swing.tree.TreeNode;

/**
 * A tree node whose children are read when it is first opened.
 */
public interface ExplorableTreeNode extends TreeNode {

	/**
	 * True after explore() until unExplore() is called.
	 */
	boolean isExplored();

	/** Reads the children. */
	void explore();

	/** Forgets the children, so that they are read again. */
	void unExplore();

	/**
	 * @return the path of names from the root to this node
	 */
	String getHierarchy();
}
