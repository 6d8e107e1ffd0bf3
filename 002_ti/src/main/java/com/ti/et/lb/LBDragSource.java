/*
 * Starts a drag of the selected table rows as a list of File objects. The constructor creates a
 * DragSource and registers this object as the gesture listener on the table. On each recognized
 * gesture it reads column 0 of every selected row, wraps the list through the helper and starts
 * the drag, with itself as the source listener. Once turnOffDragAndDrop is called, later gestures
 * start no drag.
 */
package com.ti.et.lb;

import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.et.lb.exports.ILBDragAndDropHelper;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

class LBDragSource extends DragSourceAdapter {
	DragSource source;
	DragGestureRecognizer recognizer;
	Transferable transferable;
	JTable		mTable;
	boolean dndDisabled = false;
	ILBDragAndDropHelper dragAndDropAPI;

	public LBDragSource(JTable table, int actions, ILBDragAndDropHelper dragAndDropAPI) {

		mTable = table;
		this.dragAndDropAPI = dragAndDropAPI;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(
								mTable,
								actions,
								this);
	}
	
	public void turnOffDragAndDrop(){
		dndDisabled = true;
	}

	public void dragGestureRecognized(DragGestureEvent dge) {

		//Check to see if the drag source has been set
		if(source != null) {
			int[] selectedRows = mTable.getSelectedRows();
			if (dndDisabled || null == selectedRows) {
				return;
			}

			// if we aren't doing a left mouse drag, return without initiating the drag action
			if (!isLeftMouseDrag(dge)) {
				return;
			}
			
			List<File> fileList = new ArrayList<File>(selectedRows.length);
			for (int i=0; i<selectedRows.length;i++) 
			{
				// Column 0 of the table model must hold a File; any other type throws
				// ClassCastException here.
				fileList.add((File)mTable.getModel().getValueAt(selectedRows[i],0));
			}
			Transferable transferable = dragAndDropAPI.createTransferableFileList(fileList);
			source.startDrag(dge, null, transferable, this);
		}
	}

}
