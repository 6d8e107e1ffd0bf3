package com.ti.et.myfilesws.contentpane.web;

import com.jidesoft.grid.TreeTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

public class WebDragSource extends DragSourceAdapter implements DragGestureListener{
	
	/**
	 * The drag source and recognizer are created once per table in the constructor.
	 */
	DragSource mSource;
	DragGestureRecognizer mRecognizer;

	TreeTable mTable;
	Transferable mTransferable;
	
	/**
	 * Once false, it stays false, since nothing here sets it back to true.
	 */
	boolean mEnabled = true;
	/**
	 * Add test drag source
	 * @param table table to add drag drop support
	 * @param actions DND actions
	 */
	public WebDragSource(TreeTable table, int actions){
	    // define the table as a source for DnD operations
	     mTable = table;
	     
	     //1. create a DragSource
	     mSource = new DragSource();
	     //2. create a DefaultDragGestureRecognizer, so that the DragSource knows, what DnD operation is recognized 
	     mRecognizer = mSource.createDefaultDragGestureRecognizer(mTable, actions , this);
	}

	/**
	 * turn off dragging from your component 
	 */
	public void turnOffDragAndDrop() {
		mEnabled = false;
	}

	/**
     * The method tells the DragGestureRecognizer (successor of the DragGestureListener), 
     * which DnD operation should be 
     * started, what component is affected and which data are transfered. 
	 *  
	 */
	public void dragGestureRecognized(DragGestureEvent e) {
		// Read before the enabled check; a drag with no selection gives -1 here.
		int selectedRow = mTable.getSelectedRow();
		
		if(!mEnabled){
			return;
		}
		
		// Only a left mouse drag starts a transfer, and it carries just the single selected row's
		// file.
		if (isLeftMouseDrag(e) && selectedRow >= 0) {
            WebRow row = (WebRow) mTable.getRowAt(selectedRow);
            IFile file = row.getFile();
            List<IFile> files = new ArrayList<IFile>();
            files.add(file);
			Transferable transferable = new TransferableObject(files);
			//define the drop-Icon as well as the transferable Object (the dragged text to the dropTarget) 
			mSource.startDrag( e, null, transferable, this);
			
		}
		
	}

}
