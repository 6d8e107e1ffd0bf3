package com.ti.et.framework;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public interface IPerspective {

	/**
	 * Called by the manager when the perspective is added, and again through initPerspective.
	 */
	void init();
	/**
	 * @return at any time the unique key of the perspective.
	 */
	String getKey();

	/**
	 * Returning false blocks switching away from this perspective, including tab selection in the
	 * tabbed manager.
	 */
	boolean canSwitchPerspective();
	/**
	 * Load the preferences of this perspective
	 */
	void load();

	/**
	 * Save the preferences of this perspective
	 */
	void save();

	/**
	 * Restore the original preferences
	 */
	void reset();

	/**
	 * @return true if this perspective can be switched to false otherwise
	 */
	boolean activate();

	/**
	 * @return true if this perspective can be deactivated false otherwise
	 */
	boolean deactivate();

	/**
	 * For example Documentation for Licensee Projects
	 */
	String getDisplayName();

	/**
	 * For example this perspective is to show all the guides, user guides and
	 * reference guides for the licensee projects.
	 */
	String getDescription();

	/**
	 * @return true if this perspective is loaded
	 */
	boolean isLoaded();

	JMenuBar getMenuBar();

	JComponent getToolBar();

	JComponent getStatusBar();

	JComponent getContent();
	
	/**
	 * The meaning of navType is defined by implementations.
	 */
	void navigatePerspective(int navType);
	
	JComponent getPanel(String panelType);
	
	JComponent getWorkingArea();

	void setWorkingAreaToolbar(CommandBar toolBar);

	DockableFrame getLeftPanel();

}
