/*
 * Registers itself as the drag gesture listener of the table. On a left-mouse drag over selected
 * rows, it collects each row's first-column value into a list and starts a drag with the
 * transferable built from that list. No drag starts once drag and drop is turned off, when no row
 * is selected, or when any selected row's value is not an IPXFile.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Starts drags from a file table, carrying the files of the selected rows (first column) as one
 * transferable, until turned off.
 */
class TableDragSource extends DragSourceAdapter {

	DragSource source;

	DragGestureRecognizer recognizer;

	JTable mTable;

	/**
	 * turnOffDragAndDrop only sets this to true, and nothing here sets it back.
	 */
	boolean dndDisabled = false;

	public TableDragSource(JTable table, int actions) {
		mTable = table;
		source = new DragSource();
		recognizer = source.createDefaultDragGestureRecognizer(mTable, actions, this);
	}

	public void turnOffDragAndDrop() {
		dndDisabled = true;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		int[] selectedRows = mTable.getSelectedRows();
		if (dndDisabled || selectedRows.length == 0 || !isLeftMouseDrag(dge)) {
			return;
		}
		List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
		for (int row : selectedRows) {
			Object value = mTable.getModel().getValueAt(row, 0);
			if (!(value instanceof IPXFile)) {
				return;
			}
			fileList.add((IPXFile) value);
		}
		Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
		source.startDrag(dge, null, transferable, this);
	}
}
