package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Once a mouse button is pressed the table row corresponding to the position is selected.
 * This table also controls which row was previously selected so as not to break multiple
 * selection before dragging. 
 */
public class DragMultipleTable extends JTable {

	private static final long serialVersionUID = 1L;
	private boolean popUp = false;
	/**
	 * Set on a press over an already selected row; -1 means no deferred single-select is pending.
	 * A release over the same row then collapses the selection to it.
	 */
	private int rowThatWouldHaveBeenSelected = -1;

	public DragMultipleTable(TableModel dataModel) {
		super(dataModel);
	}

	/**
	 * The press is consumed when the row is already selected, so the release finishes the click:
	 * if it lands on the same row and is not a popup trigger, only that row stays selected.
	 */
	protected void processMouseEvent(MouseEvent e) {
		final boolean isMac = PlatformManagement.isMac();
		final int row = rowAtPoint(e.getPoint());

		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED: {
				// Kept for the release, since on Mac the popup trigger comes with the press, not
				// the release.
				popUp = e.isPopupTrigger();
	
				if (isMac) {
					// The if has no braces, so on Mac BUTTON3 presses never take the Shift/Meta
					// shortcut.
					if (e.getButton() != MouseEvent.BUTTON3) // right mouse button?
						if ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
						super.processMouseEvent(e);
						return;
					}
				} else {
					if ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
						super.processMouseEvent(e);
						return;
					}
				}
	
				final int[] selectedRows = getSelectedRows();
				boolean alreadySelected = false;
				for (int i = 0; i < selectedRows.length; i++) {
					if (selectedRows[i] == row)
						alreadySelected = true;
				}
	
				// request focus if the table does not have it yet
				if (!hasFocus())
					requestFocus();
	
				if (alreadySelected) {
					rowThatWouldHaveBeenSelected = row;
					
					// do nothing but "consume" the event
					// to prevent the table UI from clearing the selection
					e.consume();
				} else if (SwingUtilities.isRightMouseButton(e) || 
						(PlatformManagement.isMac() && (e.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
					// single-select
					final ListSelectionModel selModel = getSelectionModel();
					selModel.clearSelection();
					selModel.addSelectionInterval(row, row);
				}
				
				super.processMouseEvent(e);
				
				break;
			}
			
			case MouseEvent.MOUSE_RELEASED: {
				// Consuming the release keeps the open context menu's target selection intact.
				if (isMac && popUp) {
					// context menu is open due to mouse pressed event
					// do nothing but "consume" the event
					// to prevent the table UI from clearing the selection
					e.consume();
				} else if (!e.isPopupTrigger() && rowThatWouldHaveBeenSelected >= 0
						&& rowThatWouldHaveBeenSelected == row) {
					ListSelectionModel selModel = getSelectionModel();
					selModel.clearSelection();
					selModel.addSelectionInterval(row, row);
				} else {
					super.processMouseEvent(e);
				}
				
				// Always cleared so a later release with no matching press does not act on a stale
				// row.
				rowThatWouldHaveBeenSelected = -1;
				break;
			}
			
			default:
				super.processMouseEvent(e);
				break;
		}
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		switch (e.getID()) {
			case MouseEvent.MOUSE_DRAGGED :
				e.consume();
				super.processMouseMotionEvent(e);
				break;
			default :
				super.processMouseMotionEvent(e);
				break;
		}
	}


        public int getRowThatWouldHaveBeenSelected() {
                return rowThatWouldHaveBeenSelected;
        }

}
