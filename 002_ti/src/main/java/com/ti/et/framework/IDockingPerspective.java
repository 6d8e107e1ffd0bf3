/*
 * Marks a perspective that exposes the docking manager behind its layout.
 */
package com.ti.et.framework;

import com.jidesoft.docking.DockingManager;

public interface IDockingPerspective extends IPerspective {
	
	DockingManager getDockingManager();

}
