package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXFile;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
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
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Timer;

/**
 * Provides support for file view components to accept drop events.
 */
class FileViewDropTarget implements DropTargetListener {

    public static final Logger m_logger = Logger
            .getLogger(FileViewDropTarget.class.getName());

    /** All drop events are being routed to this target. */
    DropTarget target;

    /** The panel. */
    JComponent mTargetComponent;

    /** The view. */
    IFileView mFileView;

    /** Keeps track of the current entered location. */
    Point mCurrentDragLocation = null;

    /** Keeps track of the recurrence of the same entered location. */
    long mRecurenceOfSameLocationTime;

    /** The timer to track dragging over file nodes. */
    Timer mTimer = null;

    DropTargetDragEvent auxDropTarget = null;

    public FileViewDropTarget(JComponent targetComponent, IFileView fileView) {
        mTargetComponent = targetComponent;
        mFileView = fileView;
        target = new DropTarget(mTargetComponent, this);
    }

    // this keeps track of the original rows selected in the tree
    int[] origSelection = new int[0];

    // this is used to setting the selection - we add the new row
    // thereby highlighting which row is about to be dropped onto
    int[] newSelection = new int[0];

    /**
     * ****************************************************
     * Methods to support DropTargetListener interface.
     * ****************************************************
     */

    /** Drag gesture initialized. */
    public void dragEnter(DropTargetDragEvent dtde) {
        // Kept so the timer callback, which has no event of its own, can accept or reject the drag
        // while the pointer is over this component.
        auxDropTarget = dtde;
        // we want j2se drag and drop
        dtde.acceptDrag(DnDConstants.ACTION_COPY);

        // Stops a timer left running by an earlier enter that never got an exit or drop, so two
        // timers never poll at once.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }

        // Polls every 100 ms because dragOver is empty; all feedback, auto-open and auto-scroll
        // happen here on the event thread.
        mTimer = new Timer(100, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Point location = mTargetComponent.getMousePosition();

                // Accept the drag
                // + Allow copy if the file under the mouse has a parent, if
                // the view can go to its parent folder or if the device
                // supports nested folders.
                if ((mFileView.getFileAtPoint(location) != null && mFileView
                        .getFileAtPoint(location).getParentPath() != null)
                        || mFileView.canGoToParentFolder()
                        || PXConnectApp.getInstance().connectedDevice()
                                .isNestedFoldersSupported()

                        // + Allow drop on host file browsers
                        || mFileView.getFileBrowser().getName()
                                .equalsIgnoreCase("host")) {

                    // The host-browser test runs last and only if the others fail; it throws if
                    // the browser name is null.
                    auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                }
                // + Allow drop for folders if device doesn't support nested
                // folders.
                else if (!PXConnectApp.getInstance().connectedDevice()
                        .isNestedFoldersSupported()
                        && hasOnlyFolders(auxDropTarget.getTransferable())) {
                    auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                } else {
                    // Reached only when nested folders are unsupported and the payload holds at
                    // least one plain file.
                    auxDropTarget.rejectDrag();
                }

                // determine whether the same point is selected the second time
                // in 750 millis
                if (null != mCurrentDragLocation
                        && mCurrentDragLocation.equals(location)) {

                } else {
                    // A new location restarts the 750 ms hover clock used to auto-open a folder.
                    mCurrentDragLocation = location;
                    mRecurenceOfSameLocationTime = (new Date()).getTime();

                    try {
                        // if mTargetComponent isn't the current view when
                        // dragging, we activate the selection
                        // so we can get a visual feedback as to which
                        // component is the target
                        if (!mFileView.isViewSelected()) {
                            mFileView.selectView(true);
                        }

                        IPXFile fileAtPoint = mFileView.getFileAtPoint(location);
                        if (fileAtPoint != null && fileAtPoint.isFolder()) {
                            // highlight the current row as well as the new row
                            // for the current mouse position
                            for (int i = 0; i < origSelection.length; i++) {
                                // Copies the selection into the first slots; the extra last slot
                                // is kept for the hovered row.
                                newSelection[i] = origSelection[i];
                            }

                            int rowAtPoint = mFileView.getRowAtPoint(location);

                            if (rowAtPoint >= 0) {
                                // Example: original rows {2, 5} hovering row 9 gives {2, 5, 9}.
                                newSelection[newSelection.length - 1] = rowAtPoint;

                                mFileView.setSelectedRows(newSelection);
                            } else {
                                mFileView.setSelectedRows(origSelection);

                            }
                        } else {
                            mFileView.setSelectedRows(origSelection);
                        }
                    } catch (DeviceException de) {
                        // this exception can be safely ignored
                    }
                }

                // After 750 ms without the pointer moving, the folder under it is opened; the
                // clock restarts either way.
                if ((new Date()).getTime()
                        - mRecurenceOfSameLocationTime > 750) {
                    // open the folder and reinitialize the time of same
                    // location, also set currentDragLocation to null
                    if (mFileView.openFolderAtPoint(location)) {
                        // clear the selection
                        origSelection = new int[0];
                        // The old rows belong to the folder just left, so the selection shrinks to
                        // the single hover slot.
                        newSelection = new int[origSelection.length + 1];
                    }

                    mRecurenceOfSameLocationTime = (new Date()).getTime();
                    // Cleared so the next tick counts as a new location and refreshes the
                    // highlight.
                    mCurrentDragLocation = null;
                }

                // scrolls the view if it is needed
                if (mTargetComponent instanceof DragMultipleTable) {
                    DragMultipleTable dmt = (DragMultipleTable) mTargetComponent;

                    // Assumes the table sits directly inside a scroll pane viewport.
                    JViewport viewport = (JViewport) dmt.getParent();

                    // visible panel
                    int visiblePanel = viewport.getHeight();

                    // Pixel bands at the top (5) and bottom (8) of the viewport that trigger
                    // auto-scroll.
                    int superiorLimit = 5;

                    int downLimit = 8;
                    int inferiorLimit = visiblePanel - downLimit;

                    Point viewportLocation = viewport.getMousePosition();

                    // Scrolls down one row only when the content is taller than the viewport and
                    // the pointer is in the bottom band.
                    if (null != viewportLocation
                            && viewportLocation.y > inferiorLimit
                            && visiblePanel < mTargetComponent.getHeight()
                            && location.y < mTargetComponent.getHeight()
                                    - downLimit
                            && (new Date()).getTime()
                                    - mRecurenceOfSameLocationTime > 5) {
                        Point position = viewport.getViewPosition();
                        position.y += dmt.getRowHeight();
                        viewport.setViewPosition(position);
                        viewport.updateUI();
                    }

                    // Scrolls up one row under the same conditions for the top band.
                    if (null != viewportLocation
                            && viewportLocation.y < superiorLimit
                            && visiblePanel < mTargetComponent.getHeight()
                            && location.y > superiorLimit
                            && (new Date()).getTime()
                                    - mRecurenceOfSameLocationTime > 5) {
                        Point position = viewport.getViewPosition();
                        position.y -= dmt.getRowHeight();
                        viewport.setViewPosition(position);
                        viewport.updateUI();
                    }
                }
            }
        });
        mTimer.start();

        // remember the current selection and size the new one to hold one
        // more row
        origSelection = mFileView.getSelectedRows();
        // Sized one larger than the selection so the hovered row can be appended; set after start,
        // but the first tick runs on the event thread after this method returns.
        newSelection = new int[origSelection.length + 1];
    }

    /** Dragging corresponding cursor location. */
    public void dragOver(DropTargetDragEvent dtde) {


    }

    /**
     * Drag gesture aborted. Restores the original selection and the default
     * cursor.
     */
    public void dragExit(DropTargetEvent dte) {
        // Assumes dragEnter ran first; a null timer here would throw.
        mTimer.stop();
        mTimer = null;

        mFileView.setSelectedRows(origSelection);

        dte.getDropTargetContext().getComponent().setCursor(
                new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /** Drop action changed. */
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /** Drop gesture complete. Restores the default cursor. */
    public void drop(DropTargetDropEvent dtde) {
        mTimer.stop();
        mTimer = null;

        dtde.getDropTargetContext().getComponent().setCursor(
                new Cursor(Cursor.DEFAULT_CURSOR));

        // Read before opening the folder, since opening changes what lies at the point.
        IPXFile target = mFileView.getFileAtPoint(dtde.getLocation());

        mFileView.openFolderAtPoint(dtde.getLocation());

        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        Transferable tr = dtde.getTransferable();

        FileNode folderNode = mFileView.getFolderNode();
        IPXFile destFolder = (folderNode == null ? null : folderNode.getFile());
        // Dropping onto a bundle copies into that bundle instead of the shown folder.
        if (target != null && target.isBundle()) {
            destFolder = target;
        }

        SendProcessing.getInstance()
                .doSendProcessing(tr, destFolder, mFileView.getFileBrowser(),
                        true);

        // Always reports success; the transfer's outcome is not checked.
        dtde.dropComplete(true);
    }

    /**
     * True when every dragged item is a folder, including an empty list; items whose type check
     * throws are skipped.
     */
    private boolean hasOnlyFolders(Transferable tr) {
        IPXConnectApp app = PXConnectApp.getInstance();

        if (!tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor) &&
                !tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
            m_logger.severe("hasOnlyFolders is not returning valid data.");
            return false;
        }

        // The host file-list flavor wins when both are offered.
        DataFlavor dtFlv = tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor) ?
                DataFlavor.javaFileListFlavor : DeviceFileList.deviceFileListFlavor;

        List<?> fileList = null;

        try {
            fileList = (List<?>) tr.getTransferData(dtFlv);
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // fileList stays null if getTransferData failed, which makes this throw.
        IPXFile[] ipxfilelist = new IPXFile[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            if (dtFlv.equals(DataFlavor.javaFileListFlavor)) {
                File file = (File) fileList.get(i);
                ipxfilelist[i] = app.hostAsDevice().getFile(file.getAbsolutePath());
            } else {
                // Device lists must carry PXFile elements or the cast fails.
                ipxfilelist[i] = (PXFile) fileList.get(i);
            }
        }

        for (IPXFile file : ipxfilelist) {
            try {
                if (!file.isFile()) {
                    continue;
                } else {
                    return false;
                }
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
