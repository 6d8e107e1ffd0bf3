/*
 * Stand-in for com.jidesoft.docking.DockableHolderPanel (commercial JIDE docking): the panel
 * that holds a DockingManager's workspace in its centre and the DockableFrames at its sides.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DockableHolderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DockingManager dockingManager;

	public DockableHolderPanel() {
		super(new BorderLayout());
		dockingManager = new DockingManager(this);
	}

	public DockingManager getDockingManager() {
		return dockingManager;
	}
}
