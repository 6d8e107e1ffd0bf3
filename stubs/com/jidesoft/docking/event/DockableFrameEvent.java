/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameEvent (commercial JIDE docking): tells
 * that a DockableFrame was added, removed, docked, autohidden, shown from autohide, activated
 * or deactivated. The source is the frame.
 */
package com.jidesoft.docking.event;

import java.awt.AWTEvent;

import com.jidesoft.docking.DockableFrame;

public class DockableFrameEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	public static final int DOCKABLE_FRAME_FIRST = AWTEvent.RESERVED_ID_MAX + 5000;
	public static final int DOCKABLE_FRAME_ADDED = DOCKABLE_FRAME_FIRST;
	public static final int DOCKABLE_FRAME_REMOVED = DOCKABLE_FRAME_FIRST + 1;
	public static final int DOCKABLE_FRAME_DOCKED = DOCKABLE_FRAME_FIRST + 2;
	public static final int DOCKABLE_FRAME_AUTOHIDDEN = DOCKABLE_FRAME_FIRST + 3;
	public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = DOCKABLE_FRAME_FIRST + 4;
	public static final int DOCKABLE_FRAME_ACTIVATED = DOCKABLE_FRAME_FIRST + 5;
	public static final int DOCKABLE_FRAME_DEACTIVATED = DOCKABLE_FRAME_FIRST + 6;

	public DockableFrameEvent(DockableFrame source, int id) {
		super(source, id);
	}

	public DockableFrame getDockableFrame() {
		return (DockableFrame) getSource();
	}
}
