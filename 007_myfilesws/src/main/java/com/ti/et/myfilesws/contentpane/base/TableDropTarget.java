/*
 * Lets the tree table accept dragged files and performs the copy or move when they are dropped.
 * When a drag enters, a 100 ms Swing timer starts; on each tick it finds the file under the
 * pointer and decides whether to accept the drag as a move or a copy. It also opens a folder the
 * pointer has rested on and scrolls the table when the pointer nears an edge. The timer stops on
 * exit or drop, and the drop reads the wrapped transferable saved on entry. The move-or-copy
 * choice is shared through isMove, which the timer sets everywhere except on Mac, where drop sets
 * it itself.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Timer;

/**
 * The table drag and drop information will be read from Transferable objects and 
 * the drag and drop facilities are handled.
 */
public class TableDropTarget implements DropTargetListener {
    /**
     * Logger used for the accept and drop decisions, for failed file lookups and for a drop that
     * found no files.
     */
    public static final Logger LOG = Logger.getLogger("GenericTreeTable.DropTarget");

    /**
     * Drop target instance
     */
    DropTarget target;
    /**
     * Component where drop target will be set
     */
    JComponent mTargetComponent;
    /**
     * Instance of file view
     */
    IFileView mFileView;
    /**
     * Storage the current mouse location
     */
    Point mCurrentDragLocation = null;
    /**
     * Time when drag over has locked in the same point
     */
    long mRecurenceOfSameLocationTime;

    /**
     * Timer that drives the drop checks, folder expansion and scrolling while dragging
     */
    Timer mTimer = null;

    /**
     * Drop target
     */
    DropTargetDragEvent auxDropTarget = null;
    
    /**
     * Table that is refreshed, expanded and given its new selection after a drop; taken from the
     * file view in the constructor.
     */
    private FileTreeTable mTreeTable;
    /**
     * Set by the last timer tick (or by drop on Mac) when the file management layer chose a move;
     * drop only moves when this is true.
     */
    private boolean isMove;


    /**
     * Constructor
     * 
     * @param targetComponent
     *            The drop target component
     * @param fileView
     *            Instance of file view
     */
    public TableDropTarget(JComponent targetComponent, IFileView fileView) {
        // Set the component that will be a drop target and the plugged file view
        mTargetComponent = targetComponent;
        // The file view answers every question about the rows under the pointer, such as which
        // file is there, which row it is, and the current selection.
        mFileView = fileView;

        // The cast means the file view must supply a FileTreeTable, otherwise construction throws
        // ClassCastException.
        mTreeTable = (FileTreeTable) mFileView.getTreeTable();
        // Registers this listener on the component, so all drag events over it arrive here.
        target = new DropTarget(mTargetComponent, this);
    }

    /**
     * The original selection files
     */
    int[] origSelection = new int[0];

    /**
     * The new Selection files
     */
    int[] newSelection = new int[0];
    /**
     * The transferable wrapped in dragEnter; drop reads the dragged files from it instead of from
     * the drop event.
     */
    private TransferableObject tro;


    
    /**
     * Drag Entered
     */
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {

        // Kept so that timer ticks, which have no event of their own, can accept or reject the
        // current drag.
        auxDropTarget = dtde;

        // Wrapped once per drag, so each tick and the later drop use the same object.
        tro = new TransferableObject(auxDropTarget.getTransferable());

        // Local alias the anonymous timer listener can capture.
        TransferableObject dragTransferable = tro;
        
        // Reject until the timer decides whether the drop is acceptable
        auxDropTarget.rejectDrag();

        // Stops a timer left from an earlier drag, so only one timer drives the checks at a time.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }

        // Timer implements logic to check where the mouse is, and when this one is performing the
        // folder expansion
        mTimer = new Timer(100, new ActionListener() {

            // Kept across ticks: the folder row found on one tick is still used by the 750 ms
            // expansion check on later ticks.
            private int newRowAtPoint;

            @Override
            public void actionPerformed(ActionEvent e) {
                    // In the component's own coordinates; Swing returns null when the pointer is
                    // not over the component.
                    Point location = mTargetComponent.getMousePosition();
                    // The file under the pointer is the drop target; it may be null when no row is
                    // under the pointer.
                    IFile file = mFileView.getFileAtPoint(location);
                    boolean isFolder = false;
                    try {
                        if (file != null) {
                            // On failure isFolder stays false, so the target is treated as a plain
                            // file in the same-folder check.
                            isFolder = file.isFolder();
                        }
                    } catch (FileManagementException e3) {
                        e3.printStackTrace();
                    }

                    // On Mac every tick accepts a copy; the real checks happen once, in drop.
                    if (PlatformManagement.isMac())
                    {
                    	// No isMove is set here; drop sets it on Mac.
                    	auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                    } 
                    else 
                    {
                        IFile[] fileArray = null;
                        try {
                            // If the flavor is missing, fileArray stays null and the checks below
                            // receive null.
                            if (dragTransferable.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                                @SuppressWarnings("unchecked")
                                ArrayList<?> rawFileList = (ArrayList<?>) dragTransferable
                                        .getTransferData(TransferableObject.IFILE_FLAVOR);
                                int i = 0;
                                // A null list ends this tick early, so neither the accept decision
                                // nor expansion nor scrolling runs until a later tick.
                                if (rawFileList == null)
                                {
                                    return;
                                }
                                
                                // Sized to the whole list; entries that are not IFile leave null
                                // slots at the end.
                                fileArray = new IFile[rawFileList.size()];

                                for (Object obj : rawFileList) {
                                    if (obj instanceof IFile)
                                    {
                                        fileArray[i] = (IFile) obj;
                                        i++;
                                    }
                                }
                            }
                        } catch (UnsupportedFlavorException e1) {
                            e1.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }

                        // Rejected when no file is under the pointer, when the file management
                        // layer rejects the set, when the target is itself being dragged, or when
                        // the target is a lesson bundle host or child and no dragged item is a
                        // plain file.
                        if (file == null
                                || FileManagementFactory.getFileManagement().shouldWeReject(
                                        fileArray)
                                || isFileOnArray(file, fileArray)
                                || ((file instanceof LessonBundleHostFile || file instanceof LessonBundleChildFile) && !isFileOnArray(fileArray))) 
                        {
                        	// Rejected drags show the no-drop cursor; the next tick checks again.
                        	auxDropTarget.rejectDrag();
                        } 
                        else if (mFileView.isSelectedSameDevice(fileArray)
                                && fileArray[0].getDevice().getRoot().getFullPath().equals(
                                        file.getFullPath())) 
                        {
                            auxDropTarget.rejectDrag();
                        } 
                        else if (mFileView.isSelectedSameFolder(fileArray)
                                && file.getDevice().equals(fileArray[0].getDevice())
                                && ((fileArray[0].getParent().getFullPath().equals(file.getParent()
                                        .getFullPath()) && !isFolder) || fileArray[0].getParent()
                                        .getFullPath().equals(file.getFullPath()))) 
                        {
                            auxDropTarget.rejectDrag();
                        } else {
                            // The file management layer decides between move and copy from the
                            // files and the target; isMove records the answer for drop.
                            if (FileManagementFactory.getFileManagement().shouldWeTreatAsMove(fileArray,
                                    file)) 
                            {
                                auxDropTarget.acceptDrag(DnDConstants.ACTION_MOVE);
                                isMove = true;
                                LOG.info("Should Treat as MOVE");
                            } 
                            else 
                            {
                                auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                                isMove = false;
                                LOG.info("Should Treat as COPY");
                            }
                        }

                    }

                    // Start implementing the forced expansion
                    // Init logic to determine if the expansion should be done
                    if (null == mCurrentDragLocation || !mCurrentDragLocation.equals(location)) {

                        // If the location point has changed, then the lock should be reinitialized
                        mCurrentDragLocation = location;
                        // Milliseconds since the epoch, compared below against the time the
                        // pointer stopped.
                        mRecurenceOfSameLocationTime = new Date().getTime();
                        IFile fileAtPoint = mFileView.getFileAtPoint(location);

                        // Start implementing the forced expansion
                        try {
                            // For example, with origSelection {2, 5} and a folder at row 7 under
                            // the pointer, newSelection becomes {2, 5, 7}, highlighting the folder
                            // as a target without losing the user's selection.
                            if (fileAtPoint != null && fileAtPoint.isFolder()) {
                                // One slot larger than the original selection, to hold the hovered
                                // folder's row.
                                newSelection = new int[origSelection.length + 1];
                                for (int i = 0; i < origSelection.length; i++) {
                                    newSelection[i] = origSelection[i];
                                }

                                newRowAtPoint = mFileView.getRowAtPoint(location);
                                // A negative row means no row is under the pointer, so the
                                // original selection is restored.
                                if (newRowAtPoint >= 0) {
                                    newSelection[newSelection.length - 1] = newRowAtPoint;
                                    mFileView.setSelectedRows(newSelection);
                                }
                                else 
                                {
                                    mFileView.setSelectedRows(origSelection);
                                }
                            }
                            else {
                                // Hovering a plain file or empty space removes any earlier folder
                                // highlight.
                                mFileView.setSelectedRows(origSelection);
                            }

                        } catch (FileManagementException e1) {

                            e1.printStackTrace();
                        }
                    }
                    // Pointer still for over 750 ms, about eight ticks of 100 ms, so the hovered
                    // folder is opened.
                    if ((new Date()).getTime() - mRecurenceOfSameLocationTime > 750) {
                        // The file view compares the hovered row with the original selection to
                        // decide whether to expand.
                        if (mFileView.isRowDifferentOfRows(newRowAtPoint, origSelection)) {
                        	
                        	// Turned off so that expanding the folder does not change the
                        	// selection; turned back on below.
                        	mFileView.getTreeTable().setSelectRowWhenToggling(false);
                            if (mFileView.expandFolderAtPoint(location)) {
                                // Store Original Selection: What is the new expanded files (leafs),
                                // and
                                // What where the original selected files
                                newSelection = mFileView.getSelectedRows();
                                // Rebuilds the original selection as the new selection without the
                                // hovered row, so later highlights append to the rows now shown.
                                // With selection {2, 5, 7} and hovered row 7, origSelection
                                // becomes {2, 5}.
                                origSelection = new int[newSelection.length - 1];
                                int j = 0;
                                for (int i = 0; i < newSelection.length; i++) {
                                    if (newSelection[i] != newRowAtPoint)
                                    {
                                        origSelection[j] = newSelection[i];
                                        j++;
                                    }
                                }
                            }
                            
                            // Restores normal selection on expand or collapse once the forced
                            // expansion is done.
                            mFileView.getTreeTable().setSelectRowWhenToggling(true);
                        }

                        // Clearing the location makes the next tick treat the pointer as newly
                        // arrived, so another 750 ms must pass before it expands again.
                        mRecurenceOfSameLocationTime = (new Date()).getTime();
                        mCurrentDragLocation = null;
                    }

                    // If this comp is using a scroll, then scroll up and down in this case
                    if (mTargetComponent instanceof GenericTreeTable) {
                        // Bands of 20 pixels at the top and bottom of the visible area trigger
                        // scrolling.
                        final int superiorLimit = 20;
                        final int downLimit = 20;

                        int visiblePanel;
                        int inferiorLimit;
                        Point viewportLocation;

                        GenericTreeTable dmt = (GenericTreeTable) mTargetComponent;
                        // Assumes the table's parent is its scroll pane viewport.
                        JViewport viewport = (JViewport) dmt.getParent();
                        visiblePanel = viewport.getHeight();
                        // With a viewport 300 pixels high, the lower band starts at 280.
                        inferiorLimit = visiblePanel - downLimit;

                        // Measured against the viewport, unlike location, which is measured
                        // against the whole table.
                        viewportLocation = viewport.getMousePosition();

                        // scroll down
                        // dont scroll if the visible rect is more than the content panel AND
                        // the mouse is lower than the down scroll limit ( 20 pixels from the lower
                        // limit)
                        if (null != viewportLocation && viewportLocation.y > inferiorLimit &&
                                visiblePanel < mTargetComponent.getHeight() &&
                                location.y < mTargetComponent.getHeight() - downLimit &&
                                (new Date()).getTime() - mRecurenceOfSameLocationTime > 5) {
                            Point position = viewport.getViewPosition();
                            // Moves one row per tick, so the view keeps scrolling every 100 ms
                            // while the pointer stays in the band.
                            position.y = position.y + dmt.getRowHeight();
                            viewport.setViewPosition(position);
                            viewport.updateUI();
                        }
                        // scroll up

                        // dont scroll if the visible rect is more than the content panel AND
                        // the mouse is upper than the up scroll limit ( 20 pixels from the upper
                        // limit)
                        if (null != viewportLocation && viewportLocation.y < superiorLimit &&
                                visiblePanel < mTargetComponent.getHeight() &&
                                location.y > superiorLimit &&
                                (new Date()).getTime() - mRecurenceOfSameLocationTime > 5) {
                            Point position = viewport.getViewPosition();
                            position.y = position.y - dmt.getRowHeight();
                            viewport.setViewPosition(position);
                            viewport.updateUI();
                        }
                    }

            }
        });
        // The first tick comes at least 100 ms later on the event thread, after the selection
        // below is recorded.
        mTimer.start();


        // The selection before the drag, restored on exit and extended while folders are
        // highlighted.
        origSelection = mFileView.getSelectedRows();
        newSelection = new int[origSelection.length + 1];
    }


    /**
     * Left empty because the timer, not this event, tracks the pointer.
     */
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    /**
     * Drag Exits
     * 
     * 
     */
    @Override
    public void dragExit(DropTargetEvent dte) {
        // Stops the per-tick checks and puts back the selection that folder highlights had
        // changed.
        mTimer.stop();
        mTimer = null;
        mFileView.setSelectedRows(origSelection);

        // Change cursor Shape
        dte.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        LOG.info("Drag Exit");
    }

    /**
     * Changes of the user's drop action are not handled; the timer keeps deciding move or copy.
     */
    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {

    }

    /**
     * Checks whether the drop destination is a direct child of one of the dragged files
     * 
     * @param me
     *            - file list to drag
     * @param dest
     *            - file we are dropping on
     * 
     * @return true if dest's parent is one of the dragged files
     */
    private boolean isDestFileChildOfMe(List<IFile> me, IFile dest) {

        // Compares each dragged path with the target's parent path; a match means the target sits
        // directly inside a dragged folder.
        for (IFile currentMe : me) {
            if (currentMe.getFullPath().equals(dest.getParentPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drop is done here
     * 
     * 
     */
    @Override
    public void drop(DropTargetDropEvent dtde) {

        // The timer is stopped first so no late tick changes selection or accept state during the
        // drop.
        mTimer.stop();
        mTimer = null;
        // Reset cursor shape
        dtde.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Same lookup as the timer ticks, but at the drop event's location.
        IFile destFile = mFileView.getFileAtPoint(dtde.getLocation());
        
        boolean isFile = false;
        try {
            // A drop on a file puts the items in that file's folder; on failure isFile stays false
            // and the target is used as the folder.
            isFile = destFile != null && destFile.isFile();
        } catch (FileManagementException e) {
        }

        // Now get post files
        IFile[] filesToCopy = null;
        try {
            if (tro.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
                ArrayList<?> rawFileList = (ArrayList<?>) tro.getTransferData(TransferableObject.IFILE_FLAVOR);

                // Don't allow dropping onto a dragged file, its parent or one of its children
                if (rawFileList != null && rawFileList.contains(destFile)) {
                    return;
                }
                if (rawFileList != null && destFile != null && rawFileList.contains(destFile.getParent())) {
                    return;
                }

                // Dropping inside a dragged folder is also ignored, which keeps a folder from
                // being placed inside itself.
                if (destFile != null && isDestFileChildOfMe(tro.getFileList(), destFile)) {
                    return;
                }
                
                // Drags from outside the application carry no IFile list, so on Mac the platform
                // file list is read instead.
                if (PlatformManagement.isMac())
                {
                    if ((rawFileList == null || rawFileList.size() == 0)) 
                    {
                        if (dtde.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) 
                        {
                            try {
                            	// Under the AWT drag and drop API the drop must be accepted before
                            	// its data can be read.
                            	dtde.acceptDrop(DnDConstants.ACTION_COPY);
                                List<?> JavaFileList = (List<?>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);

                                rawFileList = new ArrayList<Object>(JavaFileList);
                            } catch (IOException ex) {
                                LOG.info("Getting javafile list failed");
                            }
                        }
                    }
                }

                // Nothing to drop when both sources gave no files.
                if (rawFileList == null || rawFileList.size() == 0) 
                {
                    return;
                }

                // Each java.io.File from the platform list becomes a host file through the
                // factory, using its absolute path.
                filesToCopy = new IFile[rawFileList.size()];
                int i = 0;
                for (Object obj : rawFileList) {
                    if (obj instanceof IFile)
                    {
                        filesToCopy[i] = (IFile) obj;
                        i++;
                    }
                    else if (obj instanceof File) {
                        File JavaFile = (File) rawFileList.get(i);
                        filesToCopy[i] = FileManagementFactory.hostFileFactory(JavaFile.getAbsolutePath());
                        i++;
                    }
                }
            }
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // On Mac the drag is always accepted as copy while dragging, so the checks are done here
        if (PlatformManagement.isMac())
        {
            // The same rejection rules the timer applies on other platforms, now that the real
            // drop is known.
            if (destFile == null
                    || FileManagementFactory.getFileManagement().shouldWeReject(filesToCopy)
                    || isFileOnArray(destFile, filesToCopy)
                    || ((destFile instanceof LessonBundleHostFile || destFile instanceof LessonBundleChildFile) && !isFileOnArray(filesToCopy)))
            {
                dtde.rejectDrop();
                return;
            } 
            else if (mFileView.isSelectedSameDevice(filesToCopy) && filesToCopy[0].getDevice().getRoot().getFullPath().equals(destFile.getFullPath()))
            {
                dtde.rejectDrop();
                return;
            }
            try 
            {
                // Rejected when the target folder already holds the first dragged item.
                if (destFile.isFolder()
                        && filesToCopy[0].getParentPath().equals(destFile.getFullPath()))
                {
                    dtde.rejectDrop();
                    return;
                }
                
                // Rejected when the target is a file in the same folder as the first dragged item.
                if (destFile.isFile()
                        && filesToCopy[0].getParentPath().equals(destFile.getParentPath()))
                {
                    dtde.rejectDrop();
                    return;
                }
            } catch (FileManagementException e) 
            {
                // If the target cannot be inspected the drop is refused instead of guessed.
                e.printStackTrace();
                dtde.rejectDrop();
                return;
            }
    
            // Decided here on Mac, since the drag was only ever accepted as a copy.
            if (FileManagementFactory.getFileManagement().shouldWeTreatAsMove(filesToCopy, destFile)) 
            {
            	dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                isMove = true;
                LOG.info("Should Treat as MOVE");
            } 
            else 
            {
            	dtde.acceptDrop(DnDConstants.ACTION_COPY);
                isMove = false;
                LOG.info("Should Treat as COPY");
            }
        }

        if (filesToCopy != null)
        {
            // For example, dropping on a file in a folder copies into that folder; dropping on a
            // folder copies into it.
            IFile destFolder = isFile ? destFile.getParent() : destFile;
                        
            FileManagementUIWrapper uiWrapper = FileManagementUIWrapper.getInstance();
            FileManagementUIWrapper.FileManagementUIWrapperListener listener = new FileManagementUIWrapper.FileManagementUIWrapperListener() 
            {
				@Override
				public void errorOccurred(IStatus status) {
				}
            };
            // Final alias used by the loops that select the new copies.
            final IFile[] files = filesToCopy;
            uiWrapper.addListener(listener);
            
            // A move needs both the drop action and the earlier decision; when the action is move
            // but isMove is false, the copy branch runs.
            if (dtde.getDropAction() == DnDConstants.ACTION_MOVE && isMove) 
            {
                // Only files, not folders, are moved into a lesson bundle host.
                if (destFolder instanceof LessonBundleHostFile)
                {
                    // Only files, no folders, are moved into a lesson bundle
                    FileManagementUIWrapper.getInstance().moveFiles(filterFolders(filesToCopy), destFolder);
                }
                else 
                {
                    FileManagementUIWrapper.getInstance().moveFiles(filesToCopy, destFolder);
                }
                
                LOG.info("MOVING Files to: " + destFolder);

                // The table is refreshed and the destination opened so the moved items show before
                // they are selected.
                mTreeTable.refresh(false);
                mTreeTable.expandFile(destFolder);
                
                // Handheld paths always use a forward slash; host paths use the platform
                // separator.
                String separator = destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE ? "/" : File.separator;

                // Listeners first hear that the sources are gone, then that the destination
                // changed.
                mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED, filesToCopy, mTreeTable);
                mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[] { destFolder }, mTreeTable);
                for (IFile file : files) 
                {
                    // Each item is selected at its new path: destination path, separator, then the
                    // item's name.
                    mTreeTable.selectFile(destFolder.getFullPath() + separator + file.getName(), false);
                }
                
                mTreeTable.notifyPreviewPane();
                
	        } 
	        else if (dtde.getDropAction() == DnDConstants.ACTION_COPY || !isMove)
	        {
	            // Copy branch: the sources stay, so only the destination is reported as updated.
	            FileManagementUIWrapper.getInstance().copyFiles(filesToCopy, destFolder);
	            LOG.info("COPYNG Files to: " + destFolder);
	
	            mTreeTable.refresh(false);
	            mTreeTable.expandFile(destFolder);
	            
	            String separator = destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE ? "/" : File.separator;

	            mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[] { destFolder }, mTreeTable);
            
                for (IFile file : files) 
                {
                    mTreeTable.selectFile(destFolder.getFullPath() + separator + file.getName(), false);
                }
                
                // Unlike the move branch, the copied files are passed to the preview pane.
                mTreeTable.notifyPreviewPane(files);
	        }

        } else {
            // Reached when the flavor was missing or reading the data failed.
            LOG.severe("Files to drop are null dest!!");
        }

        // Reports the drop as complete once the copy or move has been requested.
        dtde.dropComplete(true);
    }

    /**
     * Keeps only items that are not folders, in their original order; for example, file A, folder
     * F and file B give A and B.
     */
    private IFile[] filterFolders(IFile[] filesToCopy)
    {
        ArrayList<IFile> onlyFiles= new ArrayList<IFile>();
        for (IFile file : filesToCopy)
        {
            try {
                if (!file.isFolder())
                {
                    onlyFiles.add(file);
                }
            } catch (FileManagementException e) {
                // An item whose type cannot be read is logged and left out.
                LOG.log(Level.SEVERE, "Files to drop are null dest!!", e);
            }
        }
        
        // Sized exactly, so toArray fills and returns this same array.
        IFile[] filteredFiles = new IFile[onlyFiles.size()];
        return onlyFiles.toArray(filteredFiles);
    }
    
    /**
     * isFileOnArray
     */
    private boolean isFileOnArray(IFile destFolder, IFile[] arrayFile) {

        // A null array never matches; matching is by full path, not by object identity.
        if (arrayFile != null) {

            for (IFile file : arrayFile)
            {
                if (destFolder.getFullPath().equals(file.getFullPath()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Is Any File Dest. Means that some file are being dragged to
     *            drop to another file => There is some file in the array.
     */
    private boolean isFileOnArray(IFile[] arrayFile) {

        // True as soon as any dragged item is a plain file; items whose type cannot be read are
        // logged and skipped.
        for (IFile file : arrayFile) {
            try {
                if (file.isFile())
                {
                    return true;
                }
            } catch (FileManagementException e) {
                LOG.log(Level.SEVERE, "isOnlyFolders", e);
            }
        }
        return false;
    }
}
