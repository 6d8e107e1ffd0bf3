/*
 * Turns a selection in the left tree into an application-wide selection event. The new lead node's
 * type and its file or device are copied into a Selectable, which is fired as a
 * LeftPanelSelectionChangedEvent through the focus manager's selection iterator. After that the
 * node becomes the viewer's current node, the menu is refreshed and the current content pane gets
 * focus. Three cases send no event and instead restore the previous current node through
 * clearSelection: a file node at the top level, a link node below the top level, and a web node at
 * the top level. A wait cursor covers the whole call and is reset in the finally block.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.Cursor;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class LeftTreeSelectionListener implements TreeSelectionListener {

	private static final Logger LOG = Logger.getLogger(LeftTreeSelectionListener.class.getSimpleName());
	
	private IFocusManager mFocusManager;
	private LeftViewer mLeftViewer;
	private JTree mLeftTree;
	private MyFilesApplication mApp;


	/**
	 * Reads the tree and focus manager from the viewer once, so the viewer must already have built
	 * its tree.
	 */
	public LeftTreeSelectionListener(MyFilesApplication app, LeftViewer leftViewer) {
		mApp = app;
		mFocusManager = leftViewer.getFocusManager();
		mLeftViewer = leftViewer;
		mLeftTree = mLeftViewer.getLeftTree();

	}


	@Override
	public void valueChanged(TreeSelectionEvent event) {
		boolean sendEvent;
		LeftTreeNode selectedNode = null;
		
		try {
			// A deselection or cleared selection gives a null lead path, and the method then
			// returns before any cursor change. The finally block still resets both cursors.
			TreePath treePath = event.getNewLeadSelectionPath();
			if (treePath != null) {
				// Every node in the left tree is expected to be a LeftTreeNode; any other object
				// fails the cast and lands in the catch below.
				selectedNode = (LeftTreeNode)treePath.getLastPathComponent();
			}
			if (selectedNode == null) {
				return;
			}

			mApp.getParentApp().setWaitCursor();
			mLeftTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Selectable selectable = new Selectable();
			selectable.setType(selectedNode.getType());
			sendEvent = true;

			// isParent is true for nodes at depth 0 or 1. The link case is the reverse of the file
			// and web cases, so a link is blocked when it is not top-level.
			switch (selectedNode.getType()) {
				case ISelectable.TYPE_IFILE:
					selectable.setIFile(selectedNode.getIFile(), selectedNode.isParent());
					if (selectedNode.isParent()) {
						//Register parent but not the event
						clearSelection();
						sendEvent = false;
					}
					break;	
				case ISelectable.TYPE_LINK:
					selectable.setIDevice(selectedNode.getIDevice(), selectedNode.isParent());
					if (!selectedNode.isParent()) {
						//Register the link but not the event
						clearSelection();
						sendEvent = false;
					}
					break;
				case ISelectable.TYPE_WEB_IFILE:
					selectable.setIDevice(selectedNode.getIDevice(), selectedNode.isParent());
					if (selectedNode.isParent()) {
						//Register parent but not the event
						clearSelection();
						sendEvent = false;
					}
					break;
				case ISelectable.TYPE_IDEVICE:
					selectable.setIDevice(selectedNode.getIDevice(), selectedNode.isParent());
					break;
				default:
					break;
			}

			// The order matters: listeners are notified before the viewer's current node changes,
			// so code that runs during the fire still sees the previous current node.
			if (sendEvent) {
				LeftPanelSelectionChangedEvent leftEvent = new LeftPanelSelectionChangedEvent(event.getSource(), 0, selectable);

				((MyFilesFocusManager)mFocusManager).getLeftPanelSelectionIterator().fireLeftPanelSelectionListener(leftEvent);
				mLeftViewer.setCurrentNode(selectedNode);
				mLeftViewer.updateMenu();
				mApp.getContentPaneManager().getCurrentPane().setFocus();
				// If the transfer tool is open and in sending mode, it is relaunched so that it
				// picks up the new selection.
				if (TransferTool.isTransferToolOpen()) {
			
					if (TransferTool.getInstance().isTransferToolSending()) {
						TransferTool.getInstance().launchTransferTool();
					}
					
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, with no stack trace, and the selection stays as it was.
			LOG.severe("Error when selecting node in leftPanel");    	  
		} finally {
			mApp.getParentApp().setDefaultCursor();
			mLeftTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Puts the tree selection back on the viewer's current node. The viewer's listeners are
	 * removed while this happens so the reselection does not re-enter valueChanged and fire again.
	 */
	public void clearSelection() {

		mLeftTree.getSelectionModel().clearSelection();
		mLeftViewer.removeListeners();
		mLeftViewer.selectNode(mLeftViewer.getCurrentNode());
		mLeftViewer.addListeners();
	}

}
