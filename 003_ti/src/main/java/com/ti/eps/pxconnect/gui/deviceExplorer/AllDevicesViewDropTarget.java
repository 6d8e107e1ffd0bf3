package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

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
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

/**
 * This class handles drag and drops events specific to the AllDevicesView
 */
public class AllDevicesViewDropTarget implements DropTargetListener {
	/**
	 * The logger is named after FileViewDropTarget, so its messages appear under that name.
	 */
	public static final Logger m_logger = Logger.getLogger(FileViewDropTarget.class.getName());

	DropTarget target;
	JComponent mTargetComponent;
	/**
	 * describes the current location of a drag operation
	 */
	Point mCurrentDragLocation = null;
	
	/**
	 * keeps track of if the mCurrentDragLocation has been one location for at least some period of time
	 */
	long mRecurenceOfSameLocationTime;
	
	/**
	 * A DropTargetEvent
	 */
	DropTargetDragEvent auxDropTarget = null;

	/**
	 * Set by constructor to the object that this class is an endpoint for.
	 */
	IFileView allDevicesView = null;
	
	/**
	 * Creates the drop target for the given component
	 * 
	 * @param targetComponent the component being dropped on
	 * @param allDevicesView the view this class is an endpoint for
	 */
	public AllDevicesViewDropTarget(JComponent targetComponent, IFileView allDevicesView) {
		super();
		mTargetComponent = targetComponent;
		// Registering the DropTarget makes this listener receive drag events for the component.
		target = new DropTarget(mTargetComponent, this);
		this.allDevicesView = allDevicesView;
	}


	int[] origSelection = new int[0];
	int[] newSelection = new int[0];


	@SuppressWarnings({ "cast" })
	public void dragEnter(DropTargetDragEvent dtde) {
		// Stored so the accept or reject below acts on this same drag event.
		auxDropTarget = dtde;
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
		Point location = mTargetComponent.getMousePosition(); 

		// A null result means the drag carries no file list, so the drop is refused; otherwise the
		// earlier copy acceptance stands.
		if (null != isValidTransfer(auxDropTarget.getTransferable()))
			auxDropTarget.acceptDrag(DnDConstants.ACTION_COPY);
		else
			auxDropTarget.rejectDrag();

		// Dragging onto the view selects it first, so it is the active view while the drop is
		// pending.
		if(!(allDevicesView.isViewSelected()))
			allDevicesView.selectView(true);
		
		// The row under the mouse is selected only when the pointer has moved, which avoids
		// resetting the same selection on every event.
		if ((null == mCurrentDragLocation) || !mCurrentDragLocation.equals(location)) {
			mCurrentDragLocation = location;
			// Assumes the target component is a JTable; any other component throws
			// ClassCastException here.
			final ListSelectionModel selectionModel = ((JTable)mTargetComponent).getSelectionModel();
			selectionModel.setSelectionInterval(((JTable)mTargetComponent).rowAtPoint(mCurrentDragLocation), ((JTable)mTargetComponent).rowAtPoint(mCurrentDragLocation));
		}
		
		// scroll if necessary
		if (mTargetComponent instanceof DragMultipleTable) {
			DragMultipleTable dmt = (DragMultipleTable) mTargetComponent;
			JViewport viewport = (JViewport) dmt.getParent();
			int visiblePanel = viewport.getHeight();
			int superiorLimit = 5;
			int downLimit = 8;
			// Scroll zones: within 5 pixels of the top or 8 of the bottom of the visible area.
			int inferiorLimit = visiblePanel - downLimit;

			Point viewportLocation = viewport.getMousePosition();

			if (null != viewportLocation) {
				// Scroll down one row only when the content is taller than the viewport and the
				// pointer is not already at the last rows.
				if (viewportLocation.y > inferiorLimit && visiblePanel < mTargetComponent.getHeight() &&
						location.y < mTargetComponent.getHeight() - downLimit &&
						new Date().getTime() - mRecurenceOfSameLocationTime > 5) {
					Point position =viewport.getViewPosition();
					position.y += dmt.getRowHeight();
					viewport.setViewPosition(position);
					viewport.updateUI();				
				}
				// Scroll up one row only when the content is taller than the viewport and the
				// pointer is not already in the first rows.
				if (viewportLocation.y <  superiorLimit &&
						visiblePanel < mTargetComponent.getHeight() && 
						location.y > superiorLimit && new Date().getTime() - mRecurenceOfSameLocationTime > 5) {
					Point position =viewport.getViewPosition();
					position.y -= dmt.getRowHeight();
					viewport.setViewPosition(position);
					viewport.updateUI();				
				}				
			}
		}

		origSelection = ((JTable)mTargetComponent).getSelectedRows();
		// Sized one larger than the current selection, to hold room for one added row.
		newSelection = new int[origSelection.length+1];

	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
		Point location = mTargetComponent.getMousePosition(); 
		// Follows the pointer during the drag, keeping the selected row under it so the drop
		// target is visible.
		if ((null == mCurrentDragLocation) || !mCurrentDragLocation.equals(location)) {
			mCurrentDragLocation = location;
			final ListSelectionModel selectionModel = ((JTable)mTargetComponent).getSelectionModel();
			selectionModel.setSelectionInterval(((JTable)mTargetComponent).rowAtPoint(mCurrentDragLocation), ((JTable)mTargetComponent).rowAtPoint(mCurrentDragLocation));
		}

	}

	public void drop(DropTargetDropEvent dtde) {
		// Drops are only handled when the view can map a point to a device; otherwise the event is
		// neither accepted nor rejected.
		if (allDevicesView instanceof IAllDevicesView) {
			if (dtde.getTransferable().isDataFlavorSupported(
					DataFlavor.javaFileListFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				// Uses the last position tracked while dragging, not the drop event's own
				// location.
				IPXDevice device = ((IAllDevicesView)allDevicesView).getDeviceAtPoint(mCurrentDragLocation);
				// Dropped files are sent to the root folder of the device under the pointer.
				SendProcessing.getInstance().doSendProcessing(dtde.getTransferable(), ((PXDevice)device).getRoot(), null);
			}
			else {
				dtde.rejectDrop();
			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {

	}
	
	/**
	 * Tests the input transferable to see if it is valid i.e. it should contain one or more files
	 * @param tr Transferable 
	 * @return IPXFile[] the list of files in the transferable
	 */
	private IPXFile[] isValidTransfer(Transferable tr){
	
		IPXConnectApp app = PXConnectApp.getInstance();
		
		// looking for file
		if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			
			DataFlavor dtFlv = DataFlavor.javaFileListFlavor;
			List<?> fileList = null;
			// try to get data from transferable
			try {
				// If reading the data fails, fileList stays null and the size() call below throws
				// NullPointerException.
				fileList = (java.util.List<?>)tr.getTransferData(dtFlv);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Builds one entry per dropped file, each looked up through the host device by
			// absolute path.
			IPXFile[] ipxfilelist = new IPXFile[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				if(dtFlv.equals(DataFlavor.javaFileListFlavor)) {
					File file = (File) fileList.get(i);
					// get the ipxfile of the dragged file
					ipxfilelist[i] = app.hostAsDevice().getFile(file.getAbsolutePath()); 
				} else {
					return null;
				}
			}
			return ipxfilelist;
		}
		// log failure to interpret transferable
		m_logger.severe("isValidTransfer is not returning valid data.");
		// Null signals that the transferable carries no file list.
		return null;
	}
}
