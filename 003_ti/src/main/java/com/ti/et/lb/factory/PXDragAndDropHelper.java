/*
 * Connects lesson bundle drag and drop to pxconnect. Validity checks go to PXConnectExternalAPI,
 * file lists are wrapped as JavaFileList transferables, and drag sources and drop targets are
 * created with this helper so they call back into it.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.eps.pxconnect.gui.deviceExplorer.JavaFileList;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JTable;

class PXDragAndDropHelper implements ILBDragAndDropHelper{

	@Override
	public boolean isTransferableValid(Transferable transf,	LBContainer container) {
		return PXConnectExternalAPI.getInstance().isTransferableValid(transf);
	}

	@Override
	public Transferable createTransferableFileList(List<File> fileList) {
		return new JavaFileList(fileList);
	}

	@Override
	public DragSourceAdapter createLBDragSourceAdapter(JTable table, int actions) {
		// The drag source uses this helper's createTransferableFileList to build the transferable
		// it starts dragging.
		return new PXLessonBundleDragSource(table, actions, this);
	}

	@Override
	public DropTargetListener createLBDropTargetListener(LBContainer lbContainer) {	
		return new PXLessonBundleDropTargetAdapter(lbContainer, this);
	}
}
