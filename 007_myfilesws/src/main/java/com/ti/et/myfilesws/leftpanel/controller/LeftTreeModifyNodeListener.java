/*
 * Receives each modify-node event fired by LeftTreeModifyNodeIterator.
 */
package com.ti.et.myfilesws.leftpanel.controller;

public interface LeftTreeModifyNodeListener {
	public void leftTreeModifyNode(LeftTreeModifyNodeEvent e);
}
