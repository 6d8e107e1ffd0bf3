/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameAdapter (commercial JIDE docking): a
 * DockableFrameListener whose methods do nothing, for subclasses to override.
 */
package com.jidesoft.docking.event;

public class DockableFrameAdapter implements DockableFrameListener {

	public void dockableFrameAdded(DockableFrameEvent e) {
	}

	public void dockableFrameRemoved(DockableFrameEvent e) {
	}

	public void dockableFrameDocked(DockableFrameEvent e) {
	}

	public void dockableFrameAutohidden(DockableFrameEvent e) {
	}

	public void dockableFrameAutohideShowing(DockableFrameEvent e) {
	}

	public void dockableFrameActivated(DockableFrameEvent e) {
	}

	public void dockableFrameDeactivated(DockableFrameEvent e) {
	}
}
