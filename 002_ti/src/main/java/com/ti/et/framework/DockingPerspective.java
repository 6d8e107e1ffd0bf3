/*
 * Gives a perspective a JIDE docking layout held in _panel, which subclasses set. init configures
 * where layouts are stored, the frame context menu and the docking rules. load restores the layout
 * saved under the perspective key or falls back to the default, and save stores it under the same
 * key. activate and deactivate show or hide floating frames and always return true, and each step
 * does nothing when _panel is null.
 */
package com.ti.et.framework;

import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.ti.et.phoenix.document.controller.DocController;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class DockingPerspective extends AbstractPerspective{ 
	protected DockableHolderPanel _panel;
	protected String _layoutDirectory;
	
	public DockingPerspective(String key) {
		this(key, null);
	}
	
	public DockingPerspective(String key, String layoutDirectory){
		setKey(key);
		_layoutDirectory = layoutDirectory;
	}
	
	
	public void init() {
		if (_panel != null) {
			// With a directory, layouts are kept as files there instead of in preferences.
			if (_layoutDirectory != null) {
				_panel.getDockingManager().setUsePref(false);
				_panel.getDockingManager().setLayoutDirectory(_layoutDirectory);
			}else {
				_panel.getDockingManager().setUsePref(true);
			}
			
			//set customised pop up menu
			_panel.getDockingManager().setPopupMenuCustomizer(new PopupMenuCustomizer(){

			
				// Keeps only the menu items whose action equals the frame's auto-hide action;
				// every other component, separators included, is removed.
				public void customizePopupMenu(JPopupMenu popupMenu,
						DockingManager dockingManager, DockableFrame mouseOverFrame,
						boolean onLargeMenu) {
					Action action = mouseOverFrame.getAutohideAction();
					Component[] components = popupMenu.getComponents();
					for (Component tmpComp : components){
						if(tmpComp instanceof JMenuItem){
							JMenuItem item = ((JMenuItem)tmpComp);
							if (!item.getAction().equals(action)) {
								popupMenu.remove(item);
							}
						}else{
							popupMenu.remove(tmpComp);
						}
					}
				}
			});
			_panel.getDockingManager().setShowContextMenu(true);
			
			//restrict the sides frames may be docked to
			_panel.getDockingManager().setAllowedDockSides(DockContext.DOCK_SIDE_WEST);
			_panel.getDockingManager().setFloatable(false);
			_panel.getDockingManager().setHidable(false);
		}
	}

	public boolean canSwitchPerspective(){
		return true;
	}
	
	public void load() {
		if (_panel != null) {
			_panel.getDockingManager().setInitBounds(new Rectangle(0,0,1014,738));
			// The layout name is the perspective key, the same name save uses; a layout that fails
			// to load is replaced by the default.
			if (_panel.getDockingManager().isLayoutAvailable(getKey())) {
				try {
					_panel.getDockingManager().loadLayoutDataFrom(getKey());
				} catch (Exception e) {
					_panel.getDockingManager().resetToDefault();
				}
			}else {
				_panel.getDockingManager().resetToDefault();
			}
		}
	}

	public void save() {
		if (_panel != null) {
			try {
				// IllegalStateException is ignored, so save never fails the caller;
				// switchPerspective calls it before leaving the perspective.
				_panel.getDockingManager().saveLayoutDataAs(getKey());
			} catch (IllegalStateException ex) {
				// the layout cannot be saved in this state; ignored
			}
		}
	}

	public void reset() {
		if (_panel != null) {
			_panel.getDockingManager().resetToDefault();
		}
	}

	public boolean activate() {
		if (_panel != null) {
			_panel.getDockingManager().setFloatingFramesVisible(true);
		}
		return true;
	}

	public boolean deactivate() {
		if (_panel != null) {
			_panel.getDockingManager().setFloatingFramesVisible(false);
		}
		return true;
	}
	
	public void setLastFocusedWindowInPerspective(DocController wnd) {
    }


	public DockingManager getDockingManager() {
		return _panel.getDockingManager();
	}
	
	
}
