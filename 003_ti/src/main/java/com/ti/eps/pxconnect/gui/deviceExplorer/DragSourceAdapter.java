/*
 * Gives drag sources default no-op handling of the gesture and drag-source callbacks, so
 * subclasses override only what they need. Two behaviours are supplied: a test for whether a
 * gesture began with the primary mouse button, and a cursor reset on Mac when a drag leaves the
 * main window.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

public abstract class DragSourceAdapter implements DragSourceListener, DragGestureListener {
	public void dragGestureRecognized(DragGestureEvent dge) {}
	
	protected boolean isLeftMouseDrag(DragGestureEvent dge) {
		InputEvent iEvent = dge.getTriggerEvent();
		if (iEvent instanceof MouseEvent) {
			MouseEvent mEvent = (MouseEvent)iEvent;
			// Only BUTTON1 counts; a non-mouse trigger event or any other button returns false.
			if (mEvent.getButton() ==  MouseEvent.BUTTON1)
				return true;
		}
		return false;
	}
	
	public void dragEnter(DragSourceDragEvent dsde) {}

	public void dragExit(DragSourceEvent dse) {
		final Point p = dse.getLocation();
		final JFrame fr = MainFrame.getJFrame();
		final Point p_frame = fr.getLocation();
		final Dimension frame = fr.getSize();
		final int p_frame_x_end = p_frame.x + frame.width;
		final int p_frame_y_end = p_frame.y + frame.height;

		final DragSourceContext context = dse.getDragSourceContext();
		// reset the cursor on Mac once the drag leaves the main frame
		if (!(p.x < p_frame_x_end && p.x > p_frame.x && p.y > p_frame.y && p.y < p_frame_y_end)){
			if (PlatformManagement.isMac())
				context.setCursor(Cursor.getDefaultCursor());
		}
	}

	public void dragOver(DragSourceDragEvent dsde) {}
	public void dropActionChanged(DragSourceDragEvent dsde) {}
	public void dragDropEnd(DragSourceDropEvent dsde) {}

}
