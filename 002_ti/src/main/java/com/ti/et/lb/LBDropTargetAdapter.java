/*
 * Handles drops onto a lesson bundle window. dragEnter rejects a plain file list that contains a
 * directory, and any other transferable the helper does not accept; the other drag callbacks do
 * nothing. drop reads the IFile flavor and keeps only the files that are not folders. It then
 * resolves the bundle into a destination IFile and moves or copies through the shared
 * file-management UI wrapper. Last, it refreshes the container and tells its listeners that a file
 * was added.
 */
package com.ti.et.lb;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

class  LBDropTargetAdapter implements DropTargetListener {
	
	/** The Logger */
	private static final Logger LOG = Logger
	.getLogger(LBDropTargetAdapter.class.getSimpleName());
	private LBContainer lbContainer = null;
	private ILBDragAndDropHelper dragAndDropAPI;

	public LBDropTargetAdapter (LBContainer lbContainer, ILBDragAndDropHelper dragAndDropAPI)
	{
	    this.lbContainer = lbContainer;
		this.dragAndDropAPI = dragAndDropAPI;
	}

	/*
	 * This is called whenever an object is dragged over our drop target.
	 * The drag is rejected if a dragged file is a directory or if the
	 * transferable is not valid for this bundle.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		Transferable trans = dtde.getTransferable();
		
		try {
		
			// Only the Java file-list flavor is checked for directories; every other flavor is
			// judged by the helper.
			if(trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) { //reject if it is a directory
				List<File> list = (List<File>) trans.getTransferData(DataFlavor.javaFileListFlavor);
				for (File file : list) {
					if (file.isDirectory()) {
						dtde.rejectDrag();
					}
				}
			} else if (!dragAndDropAPI.isTransferableValid(trans, lbContainer))  {
				dtde.rejectDrag();	
			}
		} catch (Exception e) {
			// Any failure while reading the data is only printed, and the drag is neither accepted
			// nor rejected here.
			e.printStackTrace();
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent dte) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent dtde) {
		LOG.finest("drop event received");
		// In read-only mode the method returns before acceptDrop, so the drop is not accepted and
		// dropComplete is not called.
		if (lbContainer.isReadOnlyMode()) {
			//dropping files not allowed for views
			return;
		}
		// The drop is accepted before its data is read below.
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		
		final TransferableObject tro = new TransferableObject(dtde.getTransferable());
		IFile[] filesToCopy = null;
		try {
			if(tro.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR))
			{
				
				ArrayList<?> rawFileList = (ArrayList<?>) tro.getTransferData(TransferableObject.IFILE_FLAVOR);
				if (rawFileList == null) {
					// A null list returns here without reaching dropComplete.
					return;
				}
				ArrayList<IFile> validFilesToCopy = new ArrayList<IFile>();
				for (Object obj : rawFileList) {
					// Folders are filtered out; for example, a list of two files and one folder
					// yields a two-element array.
					if (obj instanceof IFile && !((IFile)obj).isFolder()) {
						validFilesToCopy.add((IFile) obj);
					}
				}
				filesToCopy = new IFile[validFilesToCopy.size()];
				filesToCopy = validFilesToCopy.toArray(filesToCopy);
			} 
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FileManagementException e) {
			e.printStackTrace();
		}
		
		// filesToCopy stays null when the IFile flavor is missing or reading it threw; an array
		// left empty after filtering still takes the copy path.
		if (filesToCopy != null) {
			IFile destFolder = null;
			// destFolder stays null if the bundle is neither an IFile nor a
			// LessonBundlePXHostFile.
			if (lbContainer.getBundle() instanceof IFile) {
				destFolder = (IFile) lbContainer.getBundle();
			}
			else if (lbContainer.getBundle() instanceof LessonBundlePXHostFile) {
				destFolder = FileManagementFactory.hostFileFactory(((LessonBundlePXHostFile) lbContainer.getBundle()).getFullPath());
			}

			FileManagementUIWrapper uiWrapper = FileManagementUIWrapper.getInstance();
			uiWrapper.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {
				
				public void errorOccurred(IStatus status) {
					
				}
			});
			
			// A move happens only for a move action whose first file is not on a handheld device;
			// every other case, including an empty array, copies, and only the first file's device
			// is checked.
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE && filesToCopy.length > 0 && filesToCopy[0].getDevice().getDeviceType() != IDevice.HANDHELD_DEVICE) {
				FileManagementUIWrapper.getInstance().moveFiles(filesToCopy, destFolder);
				LOG.info("MOVING Files to: " + destFolder);
			}
			else {
				FileManagementUIWrapper.getInstance().copyFiles(filesToCopy, destFolder);
				LOG.info("COPYNG Files to: "+destFolder);
			}
			
			// The refresh and the ADD_FILE notice follow either branch.
			lbContainer.refresh();
			lbContainer.notifyListeners("ADD_FILE");
		}
		else {
			LOG.severe("Files to drop are null dest!!");
		}
		// Success is reported even when no files could be read.
		dtde.dropComplete(true);
	}

	/**
	 * Logs the path, and logs an error when no file exists at it; nothing else is done.
	 */
	public static void openDocument(String path) {
		
		File loadFrom = new File(path);
		LOG.info("File Dropped in viewer, Opening..." + path);
		if(!loadFrom.exists())
		{
			LOG.severe("documentOpen failed " + path + " invalid? ");
		
		}
	}
}
