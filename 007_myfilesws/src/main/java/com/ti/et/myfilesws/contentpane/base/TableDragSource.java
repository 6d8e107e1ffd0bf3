package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This class is responsible of the table's Drag support to implement a Drag&Drop system inside
 * the content panel and from the content panel to other sources
 * 
 */
public class TableDragSource extends DragSourceAdapter implements DragGestureListener {
    DragSource source;
    DragGestureRecognizer recognizer;
    Transferable transferable;
    GenericTreeTable mTable;
    boolean dndDisabled = false;

    /**
     * Creates a Table Drag Source for the specified DND capable table and action
     * 
     * @param aTable
     *            The DND capable Table
     * @param actions
     *            The DND actions allowed for the drag gesture
     */
    public TableDragSource(GenericTreeTable aTable, int actions)    {
        mTable = aTable;
        
        source = new DragSource();
        // This object is both the gesture listener and, through startDrag, the drag source
        // listener.
        recognizer = source.createDefaultDragGestureRecognizer(mTable, actions, this);
    }

    /**
     * dragGestureRecognized
     * The callback where all the logic is done when a drag gesture is detected
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {

        IFile[] selectedFiles = mTable.getSelectedFiles();

        // A drag starts only when drag and drop is on, the selection is not null, the left button
        // started the gesture and no device root is selected. The cast assumes the trigger is a
        // mouse event.
        if (!dndDisabled && null != selectedFiles && SwingUtilities.isLeftMouseButton((MouseEvent) dge.getTriggerEvent()) && !isSelectedDevice(selectedFiles)) {

            // Mark the files to drag and drop
            mTable.setDnDFiles(selectedFiles);

            // Create the transferable object
            List<IFile> fileList = new ArrayList<IFile>(selectedFiles.length);
            for (IFile file : selectedFiles)
            {
                fileList.add(file);
            }
            
            TransferableObject transferable = new TransferableObject(fileList);

            // Create the starting point of the drag
            source.startDrag(dge, null, transferable, this);
        }
    }
    
    /**
     * Disallows drag and drop files
     */
    public void turnOffDragAndDrop() {
        dndDisabled = true;
    }

    /**
     * This allows drag and drop files
     */
    public void turnOnDragAndDrop() {
        dndDisabled = false;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // A successful move changes the table content, so refresh it
        if (dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE)
        {
            mTable.refresh();
        }
    }
    
    /**
     *  Checks if any of the selected files is the root of its device, so that a device root
     *  is not dragged
     */
    public boolean isSelectedDevice(IFile[] selectedFiles)
    {
        for (IFile file : selectedFiles)
        {
            // A file counts as a device root when equals matches the root of its own device.
            if (file.getDevice().getRoot().equals(file)) return true;
        }
        return false;
    }
}
