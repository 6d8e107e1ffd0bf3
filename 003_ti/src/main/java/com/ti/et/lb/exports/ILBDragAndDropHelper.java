package com.ti.et.lb.exports;

import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JTable;

/**
 * Drag and drop into and out of a lesson bundle window, as the hosting application does it.
 */
public interface ILBDragAndDropHelper {

	/**
	 * Whether the drag contents may be dropped into the container.
	 */
	public boolean isTransferableValid(Transferable transf, LBContainer container);

	/**
	 * Drag contents for files on this computer.
	 */
	public Transferable createTransferableFileList(List<File> fileList);

	/**
	 * Starts drags from a lesson bundle's file table.
	 */
	public DragSourceAdapter createLBDragSourceAdapter(JTable table, int actions);

	public DropTargetListener createLBDropTargetListener(LBContainer lbContainer);
}
