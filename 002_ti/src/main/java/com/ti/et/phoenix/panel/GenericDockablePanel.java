package com.ti.et.phoenix.panel;

import com.jidesoft.docking.DockableFrame;
import com.ti.et.phoenix.app.controller.EditableInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Base class for docking window panels.
 * 
 */
public class GenericDockablePanel extends DockableFrame implements
		EditableInterface {
	/**
	 * The preferred and minimum widths below are public and mutable, so changing them affects
	 * every panel sized after the change, including GenericPanel.
	 */
	private static final long serialVersionUID = 4312620620383844497L;
	public static int PREFERRED_WIDTH_WEST_ZONE = 300;
	public static int MIN_WIDTH_WEST_ZONE = 300;
	private static Logger LOG = Logger.getLogger(GenericDockablePanel.class.getSimpleName());
	private JLabel mtitleLabel;
	protected PanelListener panelListener;

	/**
	 * Creates a new dockable panel object with the provided information.
	 * 
	 * @param key
	 * @param title
	 * @param frameIcon
	 */
	public GenericDockablePanel(String key, String title, Icon frameIcon) {
		super(key, frameIcon);
		// The numeric init mode, side and index are passed straight to the docking framework;
		// their meaning comes from its constants, not from this class.
		getContext().setInitMode(4);
		getContext().setInitSide(8);
		getContext().setInitIndex(0);
		setMaximizable(false);
		setTabDockAllowed(false);
		setRearrangable(false);
		setIgnoreRepaint(true);
		int style = Font.BOLD;
		int size = 13;
		// The label must exist before setPanelTitle runs, because that method dereferences it.
		mtitleLabel = new JLabel(title);
		mtitleLabel.setFont(mtitleLabel.getFont().deriveFont(style, size));
		mtitleLabel.setToolTipText(title);
		setTitleLabelComponent(mtitleLabel);
		setPanelTitle(title);

		// One listener per panel, registered here so activation borders work without any setup by
		// subclasses.
		panelListener = new PanelListener();
		this.addDockableFrameListener(panelListener);
	}

	/**
	 * Set preferred and min size
	 */
	public void setSizeRules() {
		// Uses the current height, which is usually 0 before layout, so only the width is a real
		// preference.
		this.setPreferredSize(new Dimension(PREFERRED_WIDTH_WEST_ZONE,
				this.getHeight()));
		// Integer.MIN_VALUE as the minimum height leaves height unconstrained; only the width of
		// 300 is enforced.
		this.setMinimumSize(new Dimension(MIN_WIDTH_WEST_ZONE,
				Integer.MIN_VALUE));
	}

	/**
	 * Initializes the Dockable Frame.
	 */
	public void initPanel() {
		setSizeRules();
	}

	/**
	 * Shuts down the Dockable Frame. Override this in derived classes.
	 */
	public void shutdownPanel() {
	}

	/**
	 * Sets the title of the panel.
	 * 
	 * @param title
	 *            Title of the panel to set.
	 */
	public void setPanelTitle(String title) {
		// Keeps the side, tab, tooltip and custom label titles in step; call this rather than
		// setting one of them alone.
		setSideTitle(title);
		setTabTitle(title);
		setToolTipText(title);
		mtitleLabel.setText(title);
		mtitleLabel.setToolTipText(title);
		mtitleLabel.repaint();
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
		// All edit capabilities default to disabled so the matching do* no-ops are never offered
		// until a subclass overrides both.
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

	public boolean isInsertImageEnabled() {
		return false;
	}
}
