/*
 * Starts drags from the left tree of a LeftViewer. The constructor registers this object as the
 * gesture listener on that tree with the given action mask. On a gesture, the tree path under the
 * drag origin is found, and a drag starts with a new LeftTreeTransferNode only when that node is a
 * leaf. The drag-source callbacks do nothing.
 */
package com.ti.et.myfilesws.leftpanel.DnD;

import com.ti.et.myfilesws.leftpanel.LeftViewer;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LeftPanelDragSource implements DragGestureListener,
		DragSourceListener {
	LeftViewer leftViewer;
	DragSource dragSrc;

	public LeftPanelDragSource(LeftViewer leftViewer, int actions) {
		this.leftViewer = leftViewer;
		dragSrc = new DragSource();
		dragSrc.createDefaultDragGestureRecognizer(this.leftViewer
				.getLeftTree(), actions, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		Point ptDragOrigin = dge.getDragOrigin();
		TreePath sourcePath = leftViewer.getLeftTree().getPathForLocation(
				ptDragOrigin.x, ptDragOrigin.y);
		// A press on empty space below the rows yields no path, so no drag starts.
		if (sourcePath == null) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) sourcePath
				.getLastPathComponent();
		if (node.isLeaf()) {
			LeftTreeTransferNode nd = new LeftTreeTransferNode();
			dge.startDrag(null, // cursor null will do default cursor images
					null, // no image
					new Point(5, 5), // image offset ..irrelevant
					nd, // the Transfer object.
					this); // DragSource listener
		}
		// Repaints whether or not a drag began.
		leftViewer.getLeftTree().repaint();
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/**
	 * Returns the DragSource created in the constructor.
	 */
	public DragSource getDragSource() {
		return dragSrc;
	}
}
