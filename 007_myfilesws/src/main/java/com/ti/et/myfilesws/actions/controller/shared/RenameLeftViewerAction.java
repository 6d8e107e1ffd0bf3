/*
 * Starts editing the name of the node selected in the left-hand device tree, limited to handheld
 * devices. Only the application is stored, so the left viewer and its selection are read when the
 * action fires, not at construction.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * @brief: Implementation of rename action in LeftViewer
 */

public class RenameLeftViewerAction extends MyFilesBaseAbstractAction
{
	private static final long serialVersionUID = -667771607058764013L;

	private MyFilesApplication app;

	public RenameLeftViewerAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app)
	{
		super(resourceManagement, resourceKey);
		
		// On macOS any accelerator key stored for this action is cleared, so it has no keyboard
		// shortcut there.
		if (PlatformManagement.isMac())
		{
			putValue(Action.ACCELERATOR_KEY, null);
		}
		
		this.app = app;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		LeftViewer mLeftViewer = app.getLeftViewer();
		DefaultMutableTreeNode node = mLeftViewer.getSelectedNode();
		// A missing selection, a node of another class, or a node without a device leaves the tree
		// unchanged.
		if(node != null && node instanceof LeftTreeNode){
			IDevice device = ((LeftTreeNode)node).getIDevice();
			// only devices of type 3 can be renamed
			if(device != null && device.getDeviceType() == IDevice.HANDHELD_DEVICE){
				mLeftViewer.editNode(node);
			}
		}
	}	
}
