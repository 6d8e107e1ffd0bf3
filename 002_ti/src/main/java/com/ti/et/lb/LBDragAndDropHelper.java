/*
 * Decides whether something dragged over a lesson bundle window may be dropped there, and builds
 * the drag source, the drop listener and the file-list transferable that the window uses. The
 * source and the listener get this helper back, so they can call it again during a drag.
 * isTransferableValid reads the IFile flavor and accepts the drop when file management does not
 * reject the files and none of them has the bundle's own full path. It also accepts the drop when
 * the external connect API accepts the raw transferable.
 */
package com.ti.et.lb;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.eps.pxconnect.gui.deviceExplorer.JavaFileList;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

/**
 * This class is the Impl of the Drag and Drop helper interface
 * 
 */
class LBDragAndDropHelper implements ILBDragAndDropHelper {
	/** The Logger */
	private static final Logger LOG = Logger
			.getLogger("LBDragAndDropHelper");

	public boolean isTransferableValid(final Transferable transf, final LBContainer lbContainer) {
		
		final TransferableObject tro = new TransferableObject(transf);
		IFile fileArray[] = null;
		// The container's bundle is taken as the destination folder, and the cast throws
		// ClassCastException if it is not an IFile.
		final IFile destFolder = (IFile) lbContainer.getBundle();
        if (tro.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR))
        {
			ArrayList<?> rawFileList = null;
			try {
				rawFileList = (ArrayList<?>) tro.getTransferData(TransferableObject.IFILE_FLAVOR);
			} catch (UnsupportedFlavorException e) {
				LOG.log(Level.SEVERE, "Drag on Lesson Bundle Window", e);
			} catch (IOException e) {
				LOG.log(Level.SEVERE, "Drag on Lesson Bundle Window", e);
			}
			
			// Either flavor error is only logged and leaves the list null, so a failed read ends
			// in rejecting the drag.
			if(rawFileList == null)
			{
			 	return false;
			}
			
			fileArray = new IFile[rawFileList.size()];
			// i counts only IFile entries, so they are packed at the front of the array in list
			// order.
			int i=0;
			for(Object obj: rawFileList) {
				if(obj instanceof IFile)
				{
					fileArray[i] = (IFile) obj;	
					i++;
				}
			}
        }
		
		// The external API check is an alternative: it is reached only when the file-management
		// test fails, and then its answer decides.
		return (!FileManagementFactory.getFileManagement().shouldWeReject(fileArray) && !isFileOnArray(destFolder, fileArray)) || PXConnectExternalAPI.getInstance().isTransferableValid(transf);
		}
	
	public Transferable createTransferableFileList(List<File> fileList)
	{
		return new JavaFileList(fileList);
	}
	
	public DragSourceAdapter createLBDragSourceAdapter(JTable table, int actions)
	{
		return new LBDragSource(table, actions, this);	
	}
	
	public DropTargetListener createLBDropTargetListener(LBContainer lbContainer)
	{
		return new LBDropTargetAdapter(lbContainer, this);
	}
	
    /**
     * Returns true at the first dragged file whose full path equals the destination folder's full
     * path, which means a drop onto itself.
     */
    private boolean isFileOnArray(IFile destFolder, IFile[] arrayFile) {
        
        for (IFile file : arrayFile) {
            if (destFolder.getFullPath().equals(file.getFullPath())) {
                return true;
            }
        }
        return false;
    }
}
