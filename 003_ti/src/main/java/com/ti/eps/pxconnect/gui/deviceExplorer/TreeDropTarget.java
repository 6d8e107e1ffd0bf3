/*
 * Decides whether files dragged over a Swing tree panel may be dropped there, and on drop hands
 * them to SendProcessing for the selected destination folder. The constructor registers this
 * listener as a copy-only drop target on the given component. dragEnter saves the event and starts
 * a 100 ms Swing timer that keeps accepting or rejecting that saved drag from the pointer
 * position, the selected folder and the connected device's state. The timer also expands and
 * selects the folder under a resting pointer. drop applies the same rule, sends, and stops the
 * timer, as dragExit also does. The recurring rule: when the device lacks nested folder support
 * and the payload holds at least one file (see hasOnlyFolders), a destination whose parent path is
 * empty is refused.
 */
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
import javax.swing.Timer;

/**
 * Class to hold functionalities for Drop Target for the Device Tree Panel.
 */
class TreeDropTarget implements DropTargetListener {
	public static final Logger m_logger = Logger.getLogger(TreeDropTarget.class.getName());
    /**
     * Drop target built in the constructor; holding it keeps the registration reachable from this
     * object.
     */
    DropTarget target;

    // The component to associate the drop target with
    JComponent mTargetComponent;
    // Tree Panel that receives the drop
    TreePanel mTreePanel;
    // Position where Drag is now
    Point mCurrentDragLocation = null;
    // Time when Drag was on last position
    long mRecurenceOfSameLocationTime;
    // Timer to expand node if we DnD on it
    Timer mTimer = null;
    // last drag enter event, used by the timer to accept or reject the drag
    DropTargetDragEvent auxDropTarget = null;

    public TreeDropTarget(JComponent targetComponent, TreePanel treePanel) {
        // Make the component (JTree) we wish to drop on
        // the target
        mTargetComponent = targetComponent;
        mTreePanel = treePanel;

        // Copy is the only action offered, so every accept call below also uses ACTION_COPY.
        target = new DropTarget(mTargetComponent, DnDConstants.ACTION_COPY, this);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    	System.out.println("[TreeDropTarget] - Drag Enter");
        // Saved so the timer callbacks and drop can accept, reject or read the payload later,
        // since dragOver does nothing.
        auxDropTarget = dtde;
        // if drop is not possible just reject it
        IPXFile destFolder = mTreePanel.getSelectedFolder();
        if (destFolder != null) {
        	try {
				// Any exception from the device query is swallowed, leaving the drag neither
				// accepted nor rejected here.
				if(!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
						!hasOnlyFolders(auxDropTarget.getTransferable()) && destFolder.getParentPath().length()==0){
					System.out.println("RD - drag enter");
					auxDropTarget.rejectDrag();
				}
			} catch (Exception i) {
			}
		}else{
			// With nothing selected the drag is accepted at once; the timer refines the decision
			// on its first tick.
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}

        // Stops the timer from an earlier enter so only one instance polls at a time.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }

        mTimer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Point location;
                location = mTargetComponent.getMousePosition();
                IPXFile dFolder = mTreePanel.getSelectedFolder();

                // First case, only for the panel named "device" with a tree path under the
                // pointer: the drag is refused over a path with no parent and accepted over any
                // deeper one.
                if (!PXConnectApp.getInstance().connectedDevice().isNonResponsive() && 
                		mTreePanel.getName().equalsIgnoreCase("device") && 
                		(mTreePanel.getPathAtPoint(location)!=null) && 
                		!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
                		!hasOnlyFolders(auxDropTarget.getTransferable())) {
                	if (mTreePanel.getPathAtPoint(location).getParentPath()==null){
                		System.out.println("RD - location");
                		auxDropTarget.rejectDrag();
                	}else{
                		System.out.println("AD - location");
                		auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                	}
				}else if(PXConnectApp.getInstance().connectedDevice().isNonResponsive() && 
                		mTreePanel.getName().equalsIgnoreCase("device")){
					// An unresponsive device refuses every drag onto the "device" panel.
					auxDropTarget.rejectDrag();
				}else if(!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
						!hasOnlyFolders(auxDropTarget.getTransferable())){
					// Selection-based check: a selected folder other than "/" accepts first, then
					// the next block rejects again if its parent path is empty, so the later call
					// wins.
					if(dFolder!=null && !dFolder.getFullPath().equals("/")){
						System.out.println("AD - selection");
						auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
					}
					try{
						if(dFolder!=null && (!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
							!hasOnlyFolders(auxDropTarget.getTransferable()) && dFolder.getParentPath().length()==0)){
							System.out.println("RD - selection");
							auxDropTarget.rejectDrag();
						}
					}catch (Exception i) {
					}
				}else{
					// Device supports nested folders, or the payload is folders only: always
					// accepted.
					auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
            	}

                // Any pointer movement restarts the dwell clock.
                if ((null == mCurrentDragLocation) ||
                        (!mCurrentDragLocation.equals(location))) {
                    mCurrentDragLocation = location;
                    mRecurenceOfSameLocationTime = (new Date()).getTime();
                }

                // Example: if the pointer stops and ticks keep arriving every 100 ms, the tick
                // that finds more than 750 ms elapsed expands and selects the folder there.
                // Clearing the location makes the next tick restart the clock, so another full
                // dwell is needed for the next expansion.
                if ((new Date()).getTime() - mRecurenceOfSameLocationTime > 750) {
                    mTreePanel.expandFolderAtPoint(location);
                    mTreePanel.selectFolderAtPoint(location);
                    mRecurenceOfSameLocationTime = (new Date()).getTime();
                    mCurrentDragLocation = null;
                    // The new selection is rechecked, with "/" counting as the refused case.
                    if(mTreePanel.getSelectedFolder() != null && mTreePanel.getSelectedFolder().getFullPath().equals("/") && 
                    		!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
							!hasOnlyFolders(auxDropTarget.getTransferable())){
                    	System.out.println("RD - selection changed");
                    	auxDropTarget.rejectDrag();
                    }else{
                    	System.out.println("AD - selection changed");
                    	auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
                    }
                }
            }
        });
        mTimer.start();
    }

    /**
     * Intentionally empty; acceptance is driven by the timer instead.
     */
    public synchronized void dragOver(DropTargetDragEvent dtde) {

    }

    public void dragExit(DropTargetEvent dte) {
    	System.out.println("[TreeDropTarget] - Drag Exit");
        // Stops polling and puts back the default cursor when the pointer leaves.
        mTimer.stop();
        mTimer = null;
        dte.getDropTargetContext().getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // This method is invoked if the user has changed the drop action.
    public void dropActionChanged(DropTargetDragEvent dtde) {
    	System.out.println("dropActionChanged");
    }

    // This method is invoked, when the user drops the data onto the component
    public void drop(DropTargetDropEvent dtde) {
        // Check for a folder
        mTreePanel.selectFolderAtPoint(dtde.getLocation());
        // Chosen from the drop point, not from the last timer selection.
        IPXFile dFolder = mTreePanel.getSelectedFolder();

        if (dFolder != null) {
			try {
				// Reads the payload from the event saved at dragEnter, and also requires the
				// folder to exist before refusing.
				if(!PXConnectApp.getInstance().connectedDevice().isNestedFoldersSupported() && 
						!hasOnlyFolders(auxDropTarget.getTransferable()) && dFolder.doesExist() && dFolder.getParentPath().length()==0){
					dtde.rejectDrop();
				}else{
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
					// Stopped before sending so timer ticks cannot change the selection during the
					// transfer.
					mTimer.stop();
					dtde.getDropTargetContext()
					    .getComponent()
					    .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					System.out.println("Drop");
					// select the folder at the drop point
					mTreePanel.selectFolderAtPoint(dtde.getLocation());

					Transferable tr = dtde.getTransferable();
					IPXFile destFolder = mTreePanel.getSelectedFolder();

					boolean sent = true;
					try {
						// A missing destination triggers a tree refresh instead of a send, and the
						// drop is still reported as successful.
						if (destFolder.doesExist()) {
							SendProcessing.getInstance().doSendProcessing(tr, destFolder, mTreePanel.mFileBrowser);
						} else {
							mTreePanel.refresh();
						}
					} catch (Exception e) {
						// Any send failure is logged and reported to the drag source through
						// dropComplete(false).
						m_logger.severe("Send processing failed: " + e);
						sent = false;
					}
					dtde.dropComplete(sent);
				}
			} catch (DeviceException e) {
				// DeviceException from the capability or existence checks refuses the drop.
				dtde.rejectDrop();
			}

        } else {
            dtde.rejectDrop();
        }

        // Cleanup runs on every path through drop, accepted or refused.
        mTimer.stop();
        mTimer = null;
        dtde.getDropTargetContext()
            .getComponent()
            .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Returns true only when no dragged item is a file; an empty list also yields true. Payloads
     * offering neither supported flavor return false.
     */
    private boolean hasOnlyFolders(Transferable tr){
    	IPXConnectApp app = PXConnectApp.getInstance();
    	if (!tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor) &&
				!tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
			m_logger.severe("hasOnlyFolders is not returning valid data.");
			return false;
		}

		// When both flavors are offered, the host file list is preferred.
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

				// Host files are looked up through the host-as-device view so every item can be
				// tested the same way.
				IPXFile ipxfilelist[] = new IPXFile[fileList.size()];
				for (int i = 0; i < fileList.size(); i++) {
					if (dtFlv.equals(DataFlavor.javaFileListFlavor)) {
						File file = (File) fileList.get(i);
						ipxfilelist[i] = app.hostAsDevice().getFile(file.getAbsolutePath());
					} else {
						ipxfilelist[i] = (PXFile) fileList.get(i);
					}
				}

				for(IPXFile file: ipxfilelist){
					try {
						// An item whose check throws DeviceException is logged and treated as not
						// a file.
						if(file.isFile()){
							return false;
						}
					} catch (DeviceException e) {
						e.printStackTrace();
					}
				}
				return true;
    }
}
