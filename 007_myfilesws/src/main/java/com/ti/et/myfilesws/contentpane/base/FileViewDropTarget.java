/*
 * Accepts drops of files onto a file tree table, moving or copying them into the folder under the
 * pointer. dragEnter starts a 10 ms Swing timer, and each tick polls the mouse position and
 * accepts or rejects the drag. Each tick also chooses move or copy, highlights a folder under the
 * pointer by adding its row to the original selection, expands that folder after 750 ms of
 * hovering, and scrolls the view near its top and bottom edges. drop and dragExit stop that timer,
 * so they rely on dragEnter having run first. drop reads IFile objects from the transferable,
 * hands them to the UI wrapper to move or copy, then refreshes the table and selects the new
 * entries.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Timer;

public class FileViewDropTarget implements DropTargetListener {
	public static final Logger LOG = Logger.getLogger("GenericTreeTable.DropTarget");

	DropTarget target;

	// Targets that accept drops
	JComponent mTargetComponent;
	IFileView mFileView;

	Point mCurrentDragLocation = null;
	/**
	 * Time in milliseconds when the pointer last moved to a new spot. Hover expansion and
	 * auto-scroll are measured from it.
	 */
	long mRecurenceOfSameLocationTime;
	Timer mTimer = null;
	/**
	 * The event from dragEnter is kept because the timer ticks accept or reject the drag through
	 * it, since dragOver does nothing.
	 */
	DropTargetDragEvent auxDropTarget = null;
	private FileTreeTable mTreeTable;
	/**
	 * Set by each timer tick and read in drop: a move happens only if the last tick chose a move.
	 */
	private boolean isMove;

	public FileViewDropTarget(JComponent targetComponent, IFileView fileView) {
		mTargetComponent = targetComponent;
		mFileView = fileView;
		this.mTreeTable = (FileTreeTable) fileView.getTreeTable();
		target = new DropTarget(mTargetComponent, this);
	}

	/**
	 * origSelection is the selection before the drag. newSelection is that selection with the
	 * hovered folder's row appended.
	 */
	int[] origSelection = new int[0];
	int[] newSelection = new int[0];

	public void dragEnter(final DropTargetDragEvent dtde) {
		auxDropTarget = dtde;
		// The drag is rejected until the first timer tick has decided what kind of drop is
		// allowed.
		auxDropTarget.rejectDrag();
		if (mTimer != null) {
			mTimer.stop();
			mTimer = null;
		}
		mTimer = new Timer(10, new ActionListener() {
			private int newRowAtPoint;

			public void actionPerformed(ActionEvent e) {
				Point location = mTargetComponent.getMousePosition();
				IFile file = mFileView.getFileAtPoint(location);
				IFile[] fileArray;
				fileArray = mFileView.getDnDFiles();
				// A drag is rejected when no file is under the pointer, when file management
				// refuses the dragged set, or when the target is one of the dragged files,
				// compared by full path.
				if ((file == null)
						|| (FileManagementFactory.getFileManagement()
								.shouldWeReject(fileArray))
						|| isFileOnArray(file, fileArray)) {
					auxDropTarget.rejectDrag();
				} else if (mFileView.isSelectedSameDevice(fileArray)
						&& fileArray[0].getDevice().getRoot().equals(file)) {
					auxDropTarget.rejectDrag();
				} else if ((file.getParent() != null)
						&& (file.getParent() instanceof LessonBundleHostFile)) {
					// Always treat as a copy
					auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
					isMove = false;
					LOG.info("Should Treat as COPY");
				} else if (FileManagementFactory.getFileManagement()
						.shouldWeTreatAsMove(fileArray, file)) {
					auxDropTarget.acceptDrag(DnDConstants.ACTION_MOVE);
					isMove = true;
					LOG.info("Should Treat as MOVE");
				} else {
					auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
					isMove = false;
					LOG.info("Should Treat as COPY");
				}
				// Track how long the pointer stays on the same spot; hovering
				// over a folder long enough expands it
				if (null == mCurrentDragLocation
						|| !mCurrentDragLocation.equals(location)) {
					mCurrentDragLocation = location;
					mRecurenceOfSameLocationTime = new Date().getTime();
					IFile fileAtPoint = mFileView.getFileAtPoint(location);
					try {
						if (fileAtPoint != null && fileAtPoint.isFolder()) {
							newSelection = new int[origSelection.length + 1];
							for (int i = 0; i < origSelection.length; i++) {
								newSelection[i] = origSelection[i];
							}
							newRowAtPoint = mFileView.getRowAtPoint(location);
							if (newRowAtPoint >= 0) {
								newSelection[newSelection.length - 1] = newRowAtPoint;
								mFileView.setSelectedRows(newSelection);
							} else
								mFileView.setSelectedRows(origSelection);
						} else
							mFileView.setSelectedRows(origSelection);
					} catch (FileManagementException e1) {
						e1.printStackTrace();
					}
				}
				// After more than 750 ms on one spot, the hovered folder is expanded, unless its
				// row was already part of the original selection. Toggling is told not to change
				// the selection while this happens.
				if ((new Date().getTime() - mRecurenceOfSameLocationTime) > 750) {
					if (mFileView.isRowDifferentOfRows(newRowAtPoint,
							origSelection)) {
						mFileView.getTreeTable().setSelectRowWhenToggling(false);
						if (mFileView.expandFolderAtPoint(location)) {
							// After expansion, the original selection is rebuilt from the current
							// rows minus the hovered one. For example, rows 2, 5 and 7 with 7
							// hovered give rows 2 and 5.
							newSelection = mFileView.getSelectedRows();
							origSelection = new int[newSelection.length - 1];
							int j = 0;
							for (int i = 0; i < newSelection.length; i++) {
								if (newSelection[i] != newRowAtPoint) {
									origSelection[j] = newSelection[i];
									j++;
								}
							}
						}
						mFileView.getTreeTable().setSelectRowWhenToggling(true);
					}
					mRecurenceOfSameLocationTime = new Date().getTime();
					// Clearing the location makes the next tick treat the pointer as newly
					// arrived, which restarts the 750 ms count and reapplies the highlight.
					mCurrentDragLocation=null;
				}
				if (mTargetComponent instanceof GenericTreeTable) {
					GenericTreeTable dmt = (GenericTreeTable) mTargetComponent;
					JViewport viewport = (JViewport) dmt.getParent();
					int visiblePanel = viewport.getHeight();
					// Auto-scroll bands are 20 pixels high at the top and bottom of the viewport.
					// Scrolling moves the view by one row height per tick, and only when the table
					// is taller than the viewport.
					int dis = 20;
					int downLimit = dis;
					int superiorLimit = dis;
					int inferiorLimit = visiblePanel - downLimit;

					Point viewportLocation = viewport.getMousePosition();
					if (null != viewportLocation
							&& viewportLocation.y > inferiorLimit
							&& visiblePanel < mTargetComponent.getHeight()
							&& location.y < mTargetComponent.getHeight()
									- downLimit
							&& (new Date().getTime() - mRecurenceOfSameLocationTime) > 5) {
						Point position = viewport.getViewPosition();
						position.y += dmt.getRowHeight();
						viewport.setViewPosition(position);
						viewport.updateUI();
					}
					if (null != viewportLocation
							&& viewportLocation.y < superiorLimit
							&& visiblePanel < mTargetComponent.getHeight()
							&& location.y > superiorLimit
							&& (new Date().getTime() - mRecurenceOfSameLocationTime) > 5) {
						Point position = viewport.getViewPosition();
						position.y -= dmt.getRowHeight();
						viewport.setViewPosition(position);
						viewport.updateUI();
					}
				}
			}
		});
		mTimer.start();
		origSelection =mFileView.getSelectedRows();
		newSelection = new int[origSelection.length + 1];
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
		// Leaving the component stops the polling, drops the folder highlight and resets the
		// cursor.
		mTimer.stop();
		mTimer = null;
		mFileView.setSelectedRows(origSelection);
		dte.getDropTargetContext().getComponent()
				.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		LOG.info("Drag Exit");
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void drop(DropTargetDropEvent dtde) {

		mTimer.stop();
		mTimer = null;
		dtde.getDropTargetContext().getComponent()
				.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		IFile destFile = mFileView.getFileAtPoint(dtde.getLocation());
		boolean isFile = false;
		try {
			// If isFile throws, the target is treated as a folder.
			isFile = destFile.isFile();
		} catch (FileManagementException e1) {
		}

		TransferableObject tro = new TransferableObject(dtde.getTransferable());
		IFile[] filesToCopy = null;
		try {
			if (tro.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
				ArrayList<?> rawFileList = (ArrayList) tro
						.getTransferData(TransferableObject.IFILE_FLAVOR);
				if (rawFileList == null)
					return;
				filesToCopy = new IFile[rawFileList.size()];
				int i = 0;
				for (Object obj : rawFileList) {
					if (obj instanceof IFile) {
						filesToCopy[i] = (IFile) obj;
						i++;
					}
				}
			}
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (filesToCopy != null) {
			// Dropping onto a file sends the files into that file's parent folder.
			IFile destFolder = isFile ? destFile.getParent() : destFile;
			FileManagementUIWrapper uiWrapper = FileManagementUIWrapper
					.getInstance();
			final IFile[] files = filesToCopy;
			uiWrapper
					.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {
						@Override
						public void errorOccurred(IStatus status) {
						}
					});
			// Files are moved only when the drop action is MOVE and the last tick also chose a
			// move. A COPY action, or any drop the tick judged a copy, copies the files instead.
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE && isMove) {
				FileManagementUIWrapper.getInstance().moveFiles(filesToCopy,
						destFolder);
				LOG.info("MOVING Files to: " + destFolder);
				mTreeTable.refresh(false);
				mTreeTable.expandFile(destFolder);
				// Handheld device paths use "/", and others use the platform separator. For
				// example, folder path "A" and file "b" become "A/b" on a handheld device.
				String separator = (destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) ? "/"
						: File.separator;

				for (IFile file : files) {
					mTreeTable
							.selectFile(destFolder.getFullPath() + separator
									+ file.getName(), false);
				}
			} else if (dtde.getDropAction() == DnDConstants.ACTION_COPY
					|| !isMove) {
				FileManagementUIWrapper.getInstance().copyFiles(filesToCopy,
						destFolder);
				LOG.info("COPYNG Files to: " + destFolder);
				mTreeTable.refresh(false);
				mTreeTable.expandFile(destFolder);
				String separator = (destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) ? "/"
						: File.separator;
				for (IFile file : files) {
					mTreeTable
							.selectFile(destFolder.getFullPath() + separator
									+ file.getName(), false);
				}
			}
		} else
			LOG.severe("Files to drop are null dest!!");
		// The drop is reported complete in all cases, including when no files were read.
		dtde.dropComplete(true);
	}

	/**
	 * Compares the target with each dragged file by full path string, not by object identity.
	 */
	private boolean isFileOnArray(IFile destFolder, IFile[] arrayFile) {
		for (IFile file : arrayFile) {
			if (destFolder.getFullPath().equals(file.getFullPath()))
				return true;
		}
		return false;
	}

}
