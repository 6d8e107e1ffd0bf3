/*
 * Keeps an existing multi-selection alive when the user presses on it, so the chosen items can be
 * dragged together. On a press without the platform's extend-selection modifiers, the code checks
 * whether the row under the pointer is already selected. If it is, the event is consumed before
 * the base list sees it. A right-click outside the selection first narrows the selection to that
 * row. Drag motion is also consumed before being forwarded.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Makes the list work with multiple selection and drag and drop operations.
 */
public class DragMultipleList extends JEditableList {
   public DragMultipleList(ListModel dataModel) {
      super(dataModel);
   }

   protected void processMouseEvent(MouseEvent e) {
      System.out.println("DragMultipleList.processMouseEvent(" + e + ")");
      switch (e.getID()) {
         case MouseEvent.MOUSE_PRESSED : {
            boolean isMac = PlatformManagement.isMac();

            if (isMac) {
               // On Mac, Shift or Command with any button other than the right one keeps the
               // standard extend or toggle handling; a right-click falls through to the checks
               // below.
               if (e.getButton() != MouseEvent.BUTTON3) // right mouse
                                                        // button?
               if ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
                  super.processMouseEvent(e);
                  return;
               }
            }
            else {
               if ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
                  super.processMouseEvent(e);
                  return;
               }
            }
            int row = getUI().locationToIndex(this, e.getPoint());
            // With nothing selected the array is empty, so the row counts as unselected.
            int[] selectedIndices = getSelectedIndices();
            boolean alreadySelected = false;
            for (int i = 0; i < selectedIndices.length; i++) {
               if (selectedIndices[i] == row) {
                  alreadySelected = true;
               }
            }
            // request focus if the list does not have it yet
            if (!hasFocus()) {
               requestFocus();
            }
            if (alreadySelected) {
               // do nothing but "consume" the event
               // to prevent the list UI from
               // clearing the selection
               e.consume();
            }
            else if (SwingUtilities.isRightMouseButton(e)) {
               // single-select
               ListSelectionModel selModel = getSelectionModel();
               // Clearing before adding leaves exactly the clicked row selected, replacing any
               // earlier multi-selection.
               selModel.clearSelection();
               selModel.addSelectionInterval(row, row);
            }
            super.processMouseEvent(e);
            break;
         }
         default :
            super.processMouseEvent(e);
            break;
      }
   }

   protected void processMouseMotionEvent(MouseEvent e) {
      switch (e.getID()) {
         case MouseEvent.MOUSE_DRAGGED :
            // Marked consumed before forwarding, so listeners that skip consumed events leave the
            // selection unchanged while dragging.
            e.consume();
            super.processMouseMotionEvent(e);
            break;
         default :
            super.processMouseMotionEvent(e);
            break;
      }
   }
}
