package com.ti.et.phoenix.panel;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.InsertInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Plain panel providing default edit and insert handlers and an active
 * border indication.
 * 
 */
public class GenericPanel extends JPanel implements EditableInterface, InsertInterface {
	/**
	 * Shares the serialVersionUID value used by GenericDockablePanel.
	 */
	private static final long serialVersionUID = 4312620620383844497L;
	private static Logger LOG = Logger.getLogger(GenericPanel.class.getSimpleName());
	private String name;
	private String title;
	private Icon icon;
	private IApplication iApp;

	/**
	 * Creates a new panel object with the provided information.
	 * 
	 * @param key
	 * @param title
	 * @param frameIcon
	 */
	public GenericPanel(String key, String title, Icon frameIcon, IApplication app) {
		// Stores the key, title and icon itself rather than in a docking frame, so getName returns
		// the key, not the Swing component name.
		setLayout(new BorderLayout());
		this.name = key;
		this.title = title;
		this.icon = frameIcon;
		this.iApp = app;
		setIgnoreRepaint(true);
		// Sized like the dockable panels: the width comes from GenericDockablePanel's shared
		// constants, and the minimum height is left unconstrained.
		setPreferredSize(new Dimension(GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE, this.getHeight()));
		setMinimumSize(new Dimension(GenericDockablePanel.MIN_WIDTH_WEST_ZONE, Integer.MIN_VALUE));
	}

	@Override
	public String getName() {
		return this.name;
	}

	public Icon getIcon() {
		return this.icon;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Initializes the panel.
	 */
	public void initPanel() {
	}

	/**
	 * Shuts down the panel. Override this in derived classes.
	 */
	public void shutdownPanel() {
	}

	/**
	 * Places the current selection (if any) into the copy buffer. Override this
	 * in derived classes to provide the functionality.
	 */
	public void doCopy() {
	}

	/**
	 * Moves the current selection (if any) into the copy buffer. Override this
	 * in derived classes to provide the functionality.
	 */
	public void doCut() {
	}

	/**
	 * Deletes the current selection (if any). Override this in derived classes
	 * to provide the functionality.
	 */
	public void doDelete() {
	}

	/**
	 * Pastes the contents of the copy buffer (if any). Override this in derived
	 * classes to provide the functionality.
	 */
	public void doPaste() {
	}

	/**
	 * Initiates the renaming of the current selection (if any). Override this
	 * in derived classes to provide the functionality.
	 */
	public void doRename() {
	}

	/**
	 * Returns whether the copy feature is enabled.
	 * 
	 * @return Whether the copy feature is enabled.
	 */
	public boolean isCopyEnabled() {
		// Defaults to disabled, matching the empty doCopy; override both together.
		return false;
	}

	/**
	 * Returns whether the cut feature is enabled.
	 * 
	 * @return Whether the cut feature is enabled.
	 */
	public boolean isCutEnabled() {
		return false;
	}

	/**
	 * Returns whether the delete feature is enabled.
	 * 
	 * @return Whether the delete feature is enabled.
	 */
	public boolean isDeleteEnabled() {
		return false;
	}

	/**
	 * Returns whether the paste feature is enabled.
	 * 
	 * @return Whether the paste feature is enabled.
	 */
	public boolean isPasteEnabled() {
		return false;
	}

	/**
	 * Returns whether the rename feature is enabled.
	 * 
	 * @return Whether the rename feature is enabled.
	 */
	public boolean isRenameEnabled() {
		return false;
	}

	@Override
	public boolean isInsertImageEnabled() {
		return false;
	}

	/**
	 * Sets the border background color so the user knows which pane is active.
	 * 
	 */
	public void activate() {
		// Registers with the focus manager before drawing the highlight, so app must be non-null
		// here or this throws.
		LOG.fine("GenericPanel: Activating panel: " + getName());
		iApp.getFocusManager().setCurrentFocusedComponent(this);
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
	}

	/**
	 * Gets rid of the border background color which indicates to user that the
	 * panel is no longer active.
	 */
	public void deactivate() {
		LOG.fine("GenericPanel: Deactivating panel: " + getName());
		// Redraws the border in the plain control color at the same 2-pixel width, so the layout
		// does not shift between states.
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
	}
}
