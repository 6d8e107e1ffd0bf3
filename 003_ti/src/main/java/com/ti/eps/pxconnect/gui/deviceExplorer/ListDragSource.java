/*
 * Starts drags from a file list: when a drag gesture passes isLeftMouseDrag, the selected list
 * elements are collected in selection order, wrapped by TransferableFactory and handed to the
 * DragSource, which reports drag progress back to this same listener.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

class ListDragSource extends DragSourceAdapter {
	DragSource source;

	DragGestureRecognizer recognizer;

	Transferable transferable;

	JList mList;

	public ListDragSource(JList list, FileListModel model, int actions) {
		mList = list;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(
				mList,
				actions, this);
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		int[] selectedRows = mList.getSelectedIndices();

		if(null != selectedRows && isLeftMouseDrag(dge)) {
			List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
			
			for (int i = 0; i < selectedRows.length; i++){
				// Every model element is cast to IPXFile, so a list holding anything else fails
				// here with a ClassCastException.
				IPXFile ipxfile = (IPXFile) (mList.getModel()).getElementAt(selectedRows[i]);
				fileList.add(ipxfile);
			}
			
			Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
			
			source.startDrag(dge, null, transferable, this);
		}
	}
}
