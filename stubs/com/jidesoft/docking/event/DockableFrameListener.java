/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameListener (commercial JIDE docking):
 * listens to the state changes of a DockableFrame.
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

public interface DockableFrameListener extends EventListener {

	void dockableFrameAdded(DockableFrameEvent e);

	void dockableFrameRemoved(DockableFrameEvent e);

	void dockableFrameDocked(DockableFrameEvent e);

	void dockableFrameAutohidden(DockableFrameEvent e);

	void dockableFrameAutohideShowing(DockableFrameEvent e);

	void dockableFrameActivated(DockableFrameEvent e);

	void dockableFrameDeactivated(DockableFrameEvent e);
}
