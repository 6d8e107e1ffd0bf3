/*
 * Stand-in for com.jidesoft.docking.PopupMenuCustomizer (commercial JIDE docking): changes
 * the context menu of a DockableFrame's title bar before it is shown.
 */
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {

	void customizePopupMenu(JPopupMenu popupMenu, DockingManager dockingManager, DockableFrame mouseOverFrame,
			boolean onLargeMenu);
}
