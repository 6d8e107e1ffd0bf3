/*
 * Registers itself as the drag gesture listener of the tree. On a left-mouse drag, it puts the
 * folder that the tree panel reports as selected into a one-element list and starts a drag with
 * the transferable built from that list. Nothing happens when no folder is selected.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

/**
 * Starts drags from the folder tree, carrying the selected folder.
 */
class TreeDragSource extends DragSourceAdapter {

	DragSource source;

	DragGestureRecognizer recognizer;

	JTree mTree;

	TreePanel mTreePanel;

	public TreeDragSource(JTree tree, TreePanel treePanel, int actions) {
		mTree = tree;
		mTreePanel = treePanel;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(mTree, actions, this);
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		IPXFile folder = mTreePanel.getSelectedFolder();
		if (folder == null || !isLeftMouseDrag(dge)) {
			return;
		}
		// A host folder therefore goes as a platform file list, and a handheld folder as a
		// DeviceFileList.
		List<IPXFile> fileList = new ArrayList<IPXFile>(1);
		fileList.add(folder);
		Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
		source.startDrag(dge, null, transferable, this);
	}
}
