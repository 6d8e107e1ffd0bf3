package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A table where clicking an already selected row keeps the multi-row selection so it can be
 * dragged. If the mouse is released on that row without a drag, the selection is cut down to that
 * single row.
 */
public class DragMultipleTable extends JTable {

	private static final long serialVersionUID = 1L;
	
	private boolean popUp      = false;
	private int rowThatWouldHaveBeenSelected = -1;
	

	/**
	* Constructor
	* 
	* @param dataModel the data model
	*/
	public DragMultipleTable(TableModel dataModel) {
		super(dataModel);
	}
	
	
	/*
	* (non-Javadoc)
	* @see javax.swing.JTable#processMouseEvent(java.awt.event.MouseEvent)    
	*/
	
	/** Processes mouse events occurring on this component.
	* 
	* Overridden so that the user can select multiple items,
	* drag them, and then deselect them.
	* 
	* @param e the mouse event
	*/    
	protected void processMouseEvent(MouseEvent e) {
		
		boolean isMac=PlatformManagement.isMac();

		int row = rowAtPoint(e.getPoint());
		switch(e.getID()) {
    		
		case MouseEvent.MOUSE_PRESSED:
			popUp = e.isPopupTrigger();
			
			// Shift or Cmd on Mac, and Shift or Ctrl elsewhere, extend the selection, so the event
			// goes to the default handling unchanged. On Mac, a Ctrl-click is not caught here and
			// is treated as a right click below.
			if (isMac && (e.getButton() != MouseEvent.BUTTON3) && (e.getModifiers() & (MouseEvent.SHIFT_MASK | MouseEvent.META_MASK)) != 0){
				super.processMouseEvent(e);
				return;
			}
			else if(!isMac && (e.getModifiers() & (MouseEvent.SHIFT_MASK | MouseEvent.CTRL_MASK)) != 0){
				super.processMouseEvent(e);
				return;
			}
			    		
			int[] selectedIndices = getSelectedRows();
			boolean alreadySelected = false;
			for (int i = 0; i < selectedIndices.length; i++) {
				if (selectedIndices[i] == row) {
					alreadySelected = true;
				}
			}
	    		
			if (!hasFocus())
				requestFocus();
			
			// If the item they mouse pressed on is already selected then we know
			// they just want to select for dragging.
			if (alreadySelected) {
				rowThatWouldHaveBeenSelected = row;
				// The press is consumed so the default handling does not reduce the selection
				// before a drag can start. The release decides what happens.
				e.consume();
				
			    // If we have a right mouse button then select the item. we know
			    // its not  part of a selection from the previous logic above
			} else if (SwingUtilities.isRightMouseButton(e) || (PlatformManagement.isMac() && (e.getModifiers() & MouseEvent.CTRL_MASK) != 0)) {
				// A right click on a row that is not selected selects only that row, so the popup
				// menu acts on it.
				ListSelectionModel selModel = getSelectionModel();
				selModel.clearSelection();
				selModel.addSelectionInterval(row, row);
			    
			}	
	    		
			super.processMouseEvent(e);
			break;
    		    
		case MouseEvent.MOUSE_RELEASED:

			// On Mac the popup opens on press, so the matching release is dropped to leave the
			// selection unchanged.
			if (isMac && popUp)
				e.consume();    			
			else if (!e.isPopupTrigger() && rowThatWouldHaveBeenSelected >= 0 && rowThatWouldHaveBeenSelected == row) {
				// in this case the user selected a single item that was already selected.
				// what the user *really* wants is for the selection to be trimmed to just themselves                           
				ListSelectionModel selModel = getSelectionModel();
				selModel.clearSelection();
				selModel.addSelectionInterval(row, row);
			} else
				super.processMouseEvent(e);	
				
	    		
			// Reset on every release, so a stale row never cuts down a later selection.
			rowThatWouldHaveBeenSelected = -1;
	    		
			break;
	    		    	    	
		default:
			super.processMouseEvent(e);
			break;
		}
		
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JTable#processMouseMotionEvent(java.awt.event.MouseEvent) 
	 */
	protected void processMouseMotionEvent(MouseEvent e) {


		switch(e.getID()) {
			
	        // the user is dragging something
	        case MouseEvent.MOUSE_DRAGGED:
	            // Drag events are marked consumed but still passed on, so drag handling runs
	            // without the table treating the drag as a new selection.
	            e.consume();
	            super.processMouseMotionEvent(e);
	        break;

	      // just process the other motion events
	        default:
	            super.processMouseMotionEvent(e);
	        break;	    
		}
		    
	}
	
	public int getRowThatWouldHaveBeenSelected(){
		return rowThatWouldHaveBeenSelected;
	}

}
