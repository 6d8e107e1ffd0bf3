/*
 * Starts drags from a JTable of files. The constructor registers the instance as the table's drag
 * gesture listener. On a recognized gesture it collects the File in column 0 of each selected row,
 * wraps the list through the helper and starts the drag.
 */
package com.ti.et.lb.factory;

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

class PXLessonBundleDragSource extends DragSourceAdapter {
	
    DragSource source;
    DragGestureRecognizer recognizer;
    Transferable transferable;
    JTable mTable;
    boolean dndDisabled=false;
    ILBDragAndDropHelper dragAndDropAPI;

    public PXLessonBundleDragSource(JTable table, int actions, ILBDragAndDropHelper dragAndDropAPI) {
            mTable = table;
            this.dragAndDropAPI = dragAndDropAPI;
            source = new DragSource();
            // Passing this makes dragGestureRecognized below the callback for gestures on the
            // table that match the given actions.
            recognizer = source.createDefaultDragGestureRecognizer(mTable, actions, this);
    }

    /**
     * A one-way switch: nothing sets the flag back, so drags stay off for this instance.
     */
    public void turnOffDragAndDrop() {
            dndDisabled = true;
    }
    
    /**
     * This is a callback method from the java.awt.dnd.DragGestureListener interface
     * for the case of a dragGestureRecognized event.
     * 
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
                        
            if (source != null) {
                    int[] selectedRows = mTable.getSelectedRows();
                    if( dndDisabled || (null == selectedRows)) {
                            return;
                    }
                            // Only a left-button drag starts a transfer; any other gesture ends
                            // here with no drag.
                            if (!isLeftMouseDrag(dge)){
                            return;
                    }
                            List<File>fileList = new ArrayList<File>(selectedRows.length);
                            // the file is held in the first column of the table model
                            for (int i=0; i<selectedRows.length; i++){
                                    // Example: selected rows {1, 4} give a two-element list
                                    // holding the model's column-0 values for rows 1 and 4. The
                                    // cast fails if that column holds anything but a File.
                                    fileList.add((File)mTable.getModel().getValueAt(selectedRows[i], 0));
                    }
                            Transferable transferable = dragAndDropAPI.createTransferableFileList(fileList);
                            source.startDrag(dge, null, transferable, this);
                    }
            }
}
