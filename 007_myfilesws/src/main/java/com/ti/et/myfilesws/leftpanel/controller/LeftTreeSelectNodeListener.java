/*
 * Receives each select event; LeftTreeSelectNodeIterator ignores the returned node.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;

public interface LeftTreeSelectNodeListener {
	public LeftTreeNode leftTreeSelectNode(LeftTreeSelectNodeEvent e);
}
