/*
 * Turns tree-model change notifications into handheld renames. When a node changes, the listener
 * works on the viewer's current node and ignores the event's own details. It acts only on a
 * handheld node that has a device. The node's trimmed label becomes the device nickname. A blank
 * label is replaced by the device's own string and the nickname is cleared. A rename event
 * carrying the final label then goes to the listeners held by the focus manager's rename iterator.
 * Insert, remove and structure events are ignored.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * 
 * @file LeftTreeModelListener.java
 * 
 * @description Tree model listener to interact with selected folders.
 * 
 */
public class LeftTreeModelListener implements TreeModelListener {
	
	private LeftViewer mLeftViewer;
	private IResourceManagement mResourceManagement;
	private MyFilesApplication myFilesApplication;
	
	public LeftTreeModelListener(LeftViewer leftViewer, MyFilesApplication myFilesApplication) {
		this.mLeftViewer = leftViewer;
		this.myFilesApplication = myFilesApplication;		
	}
	
	/**
	 * Example: a label of "  Lab 3 " is trimmed to "Lab 3" and stored as the nickname. A label of
	 * "   " trims to "", so the label is reset to device.toString() and the nickname is set to "".
	 */
	public void treeNodesChanged(TreeModelEvent arg0) {
		LeftTreeNode currentNode = mLeftViewer.getCurrentNode();
		if (currentNode != null) {
    		if (currentNode.getType() == LeftTreeNode.TYPE_HANDHELD) {
        		// The cast assumes that every handheld node's device is an NspireDevice.
        		NspireDevice device = (NspireDevice)(currentNode.getIDevice());
        		if (device != null) {
        			String newName = currentNode.getUserObject().toString().trim();
        			// change name  
        			if (newName != null && !newName.equals("")) {
        				device.setDeviceNickname(newName);
        			} else {
	        			// The label is reset before the event is built, so listeners receive the
	        			// device's string and not the blank text.
	        			currentNode.setUserObject(device.toString()); 
	        			device.setDeviceNickname("");
	        		}
        			// notify rename listeners of the new node name
       			    LeftTreeRenameNodeEvent evt = new LeftTreeRenameNodeEvent(this, 0, 
       			    		currentNode.getUserObject().toString());
       	            ((MyFilesFocusManager) myFilesApplication.getFocusManager()).
       	                                       getLeftTreeRenameNodeIterator().fireLeftTreeRenameNodeEvent(evt);        			   			   
        		}
    		}
		} 
	}

	public void treeNodesInserted(TreeModelEvent arg0) {
		//Not Used
	}

	public void treeNodesRemoved(TreeModelEvent arg0) {
		//Not Used
	}

	public void treeStructureChanged(TreeModelEvent arg0) {
		//Not Used
	}
}
