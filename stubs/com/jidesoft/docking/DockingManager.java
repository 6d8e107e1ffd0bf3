/*
 * Stand-in for com.jidesoft.docking.DockingManager (commercial JIDE docking): lays out the
 * DockableFrames of a DockableHolderPanel around its workspace, each at the side its
 * DockContext names. A frame is docked (shown at its side) or autohidden (a button at its side
 * that shows it until pressed again); frames are activated by the title bar, by focus or by
 * activateFrame. The layout (which frames are autohidden) is saved by name in the user's
 * preferences or, with a layout directory, in a properties file there.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.jidesoft.docking.event.DockableFrameEvent;

/**
 * In this stub, DockingManager is a concrete class built from its holder panel; in JIDE,
 * DockingManager is an interface implemented by DefaultDockingManager.
 */
public class DockingManager {

	private static final String AUTOHIDE = "autohide";
	private static final String DOCKED = "docked";

	private final DockableHolderPanel holder;
	private final JPanel workspace = new JPanel(new BorderLayout());
	private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
	private final Map<Integer, JPanel> sides = new LinkedHashMap<Integer, JPanel>();
	private final Map<Integer, JPanel> docked = new LinkedHashMap<Integer, JPanel>();
	private final Map<Integer, JToolBar> autohideBars = new LinkedHashMap<Integer, JToolBar>();
	private DockableFrame activeFrame;
	private PopupMenuCustomizer popupMenuCustomizer;
	private boolean showContextMenu = true;
	private boolean usePref = true;
	private String layoutDirectory;
	private int allowedDockSides = DockContext.DOCK_SIDE_NORTH | DockContext.DOCK_SIDE_SOUTH
			| DockContext.DOCK_SIDE_EAST | DockContext.DOCK_SIDE_WEST;
	private boolean floatable = true;
	private boolean hidable = true;
	private boolean autohidable = true;
	private boolean floatingFramesVisible = true;
	private Rectangle initBounds;

	public DockingManager(DockableHolderPanel holder) {
		this.holder = holder;
		holder.add(workspace, BorderLayout.CENTER);
		addSide(DockContext.DOCK_SIDE_WEST, BorderLayout.WEST, SwingConstants.VERTICAL);
		addSide(DockContext.DOCK_SIDE_EAST, BorderLayout.EAST, SwingConstants.VERTICAL);
		addSide(DockContext.DOCK_SIDE_NORTH, BorderLayout.NORTH, SwingConstants.HORIZONTAL);
		addSide(DockContext.DOCK_SIDE_SOUTH, BorderLayout.SOUTH, SwingConstants.HORIZONTAL);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						if (evt.getNewValue() instanceof Component) {
							DockableFrame frame = (DockableFrame) SwingUtilities.getAncestorOfClass(
									DockableFrame.class, (Component) evt.getNewValue());
							if (frame != null && frame.dockingManager == DockingManager.this) {
								activateFrame(frame.getKey());
							}
						}
					}
				});
		relayout();
	}

	private void addSide(int side, String position, int orientation) {
		JPanel sidePanel = new JPanel(new BorderLayout());
		boolean vertical = orientation == SwingConstants.VERTICAL;
		JPanel dockedPanel = new JPanel(vertical ? new GridLayout(0, 1) : new GridLayout(1, 0));
		JToolBar bar = new JToolBar(orientation);
		bar.setFloatable(false);
		sidePanel.add(bar, position);
		sidePanel.add(dockedPanel, BorderLayout.CENTER);
		sides.put(side, sidePanel);
		docked.put(side, dockedPanel);
		autohideBars.put(side, bar);
		holder.add(sidePanel, position);
	}

	public Container getWorkspace() {
		return workspace;
	}

	public DockableHolderPanel getDockableHolder() {
		return holder;
	}

	public void addFrame(DockableFrame frame) {
		frame.dockingManager = this;
		frames.put(frame.getKey(), frame);
		// Only STATE_AUTOHIDE is honoured here, so a frame whose init mode is hidden or floating
		// is docked at its side; JIDE starts such frames hidden or floating.
		boolean hide = frame.getContext().getInitMode() == DockContext.STATE_AUTOHIDE && autohidable;
		frame.setAutohideState(hide, false);
		relayout();
		frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
	}

	public void removeFrame(String key) {
		DockableFrame frame = frames.remove(key);
		if (frame != null) {
			if (frame == activeFrame) {
				activeFrame = null;
			}
			frame.dockingManager = null;
			relayout();
			frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
		}
	}

	public DockableFrame getFrame(String key) {
		return frames.get(key);
	}

	public List<String> getAllFrameNames() {
		return new ArrayList<String>(frames.keySet());
	}

	public String getActiveFrameKey() {
		return activeFrame == null ? null : activeFrame.getKey();
	}

	/** Makes the frame the active one, showing it if it is autohidden. */
	public void activateFrame(String key) {
		DockableFrame frame = frames.get(key);
		if (frame == null || frame == activeFrame) {
			return;
		}
		DockableFrame old = activeFrame;
		activeFrame = frame;
		if (old != null) {
			old.setActiveState(false);
			old.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
		}
		if (frame.isAutohide() && !frame.isAutohideShowing()) {
			showAutohideFrame(frame);
		}
		frame.setActiveState(true);
		frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
	}

	/** Switches the frame between docked and autohidden. */
	public void toggleAutohideState(String key) {
		DockableFrame frame = frames.get(key);
		if (frame == null) {
			return;
		}
		if (frame.isAutohide()) {
			frame.setAutohideState(false, false);
			relayout();
			frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
		} else if (autohidable) {
			frame.setAutohideState(true, false);
			relayout();
			frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
		}
	}

	private void showAutohideFrame(DockableFrame frame) {
		for (DockableFrame other : frames.values()) {
			if (other != frame && other.isAutohideShowing()) {
				other.setAutohideState(true, false);
			}
		}
		frame.setAutohideState(true, true);
		relayout();
		frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
	}

	/** Puts every frame at its side: docked and showing frames in the side panel, autohidden ones as buttons. */
	void relayout() {
		// An autohidden frame that is showing goes into the side panel next to the docked frames
		// and pushes the workspace aside; JIDE slides it out over the workspace instead.
		for (JPanel panel : docked.values()) {
			panel.removeAll();
		}
		for (JToolBar bar : autohideBars.values()) {
			bar.removeAll();
		}
		for (final DockableFrame frame : frames.values()) {
			int side = sideOf(frame);
			if (!frame.isAutohide() || frame.isAutohideShowing()) {
				docked.get(side).add(frame);
			}
			if (frame.isAutohide()) {
				JButton button = new JButton(frame.getSideTitle(), frame.getFrameIcon());
				button.setFocusable(false);
				button.addActionListener(e -> {
					if (frame.isAutohideShowing()) {
						frame.setAutohideState(true, false);
						relayout();
					} else {
						showAutohideFrame(frame);
					}
				});
				autohideBars.get(side).add(button);
			}
		}
		for (Map.Entry<Integer, JPanel> side : sides.entrySet()) {
			side.getValue().setVisible(docked.get(side.getKey()).getComponentCount() > 0
					|| autohideBars.get(side.getKey()).getComponentCount() > 0);
		}
		holder.revalidate();
		holder.repaint();
	}

	private int sideOf(DockableFrame frame) {
		int side = frame.getContext().getInitSide();
		return docked.containsKey(side) ? side : DockContext.DOCK_SIDE_WEST;
	}

	void showContextMenu(DockableFrame frame, JComponent invoker, int x, int y) {
		if (!showContextMenu) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		JMenuItem autohideItem = new JMenuItem(frame.getAutohideAction());
		autohideItem.setEnabled(autohidable);
		menu.add(autohideItem);
		if (popupMenuCustomizer != null) {
			popupMenuCustomizer.customizePopupMenu(menu, this, frame, false);
		}
		if (menu.getComponentCount() > 0) {
			menu.show(invoker, x, y);
		}
	}

	public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
		this.popupMenuCustomizer = customizer;
	}

	public PopupMenuCustomizer getPopupMenuCustomizer() {
		return popupMenuCustomizer;
	}

	public void setShowContextMenu(boolean show) {
		this.showContextMenu = show;
	}

	public boolean isShowContextMenu() {
		return showContextMenu;
	}

	/**
	 * Only stored: relayout ignores this mask and still uses each frame's init side, whereas JIDE
	 * keeps frames from docking at sides the mask leaves out.
	 */
	public void setAllowedDockSides(int sides) {
		this.allowedDockSides = sides;
	}

	public int getAllowedDockSides() {
		return allowedDockSides;
	}

	/**
	 * Frames never float or hide in this stub, so this flag, like hidable and
	 * floatingFramesVisible, changes no layout; in JIDE these decide whether frames may float or
	 * be hidden and whether floating frames show.
	 */
	public void setFloatable(boolean floatable) {
		this.floatable = floatable;
	}

	public boolean isFloatable() {
		return floatable;
	}

	public void setHidable(boolean hidable) {
		this.hidable = hidable;
	}

	public boolean isHidable() {
		return hidable;
	}

	public void setAutohidable(boolean autohidable) {
		this.autohidable = autohidable;
	}

	public boolean isAutohidable() {
		return autohidable;
	}

	public void setFloatingFramesVisible(boolean visible) {
		this.floatingFramesVisible = visible;
	}

	public boolean isFloatingFramesVisible() {
		return floatingFramesVisible;
	}

	public void setInitBounds(Rectangle bounds) {
		this.initBounds = bounds;
	}

	public Rectangle getInitBounds() {
		return initBounds;
	}

	// Layout persistence

	public void setUsePref(boolean usePref) {
		this.usePref = usePref;
	}

	public boolean isUsePref() {
		return usePref;
	}

	public void setLayoutDirectory(String layoutDirectory) {
		this.layoutDirectory = layoutDirectory;
	}

	public String getLayoutDirectory() {
		return layoutDirectory;
	}

	private File layoutFile(String name) {
		return new File(layoutDirectory, name + ".layout");
	}

	private Preferences layoutNode() {
		return Preferences.userNodeForPackage(DockingManager.class).node("layouts");
	}

	public boolean isLayoutAvailable(String name) {
		if (!usePref && layoutDirectory != null) {
			return layoutFile(name).isFile();
		}
		return layoutNode().get(name, null) != null;
	}

	/** Stores which frames are autohidden under the given name. */
	public void saveLayoutDataAs(String name) {
		// Only each frame's docked or autohidden state is kept, whereas JIDE's layout data also
		// holds frame positions, sizes and floating state.
		Properties layout = new Properties();
		for (DockableFrame frame : frames.values()) {
			layout.setProperty(frame.getKey(), frame.isAutohide() ? AUTOHIDE : DOCKED);
		}
		try {
			if (!usePref && layoutDirectory != null) {
				new File(layoutDirectory).mkdirs();
				OutputStream out = new FileOutputStream(layoutFile(name));
				try {
					layout.store(out, null);
				} finally {
					out.close();
				}
			} else {
				StringBuilder value = new StringBuilder();
				for (String key : layout.stringPropertyNames()) {
					value.append(key).append('\t').append(layout.getProperty(key)).append('\n');
				}
				layoutNode().put(name, value.toString());
				layoutNode().flush();
			}
		} catch (IOException e) {
			throw new IllegalStateException("layout not saved: " + name, e);
		} catch (BackingStoreException e) {
			throw new IllegalStateException("layout not saved: " + name, e);
		}
	}

	/** Restores the layout saved under the given name. */
	public void loadLayoutDataFrom(String name) throws IOException {
		Properties layout = new Properties();
		if (!usePref && layoutDirectory != null) {
			InputStream in = new FileInputStream(layoutFile(name));
			try {
				layout.load(in);
			} finally {
				in.close();
			}
		} else {
			String value = layoutNode().get(name, null);
			if (value == null) {
				throw new IOException("no layout: " + name);
			}
			for (String line : value.split("\n")) {
				int tab = line.indexOf('\t');
				if (tab > 0) {
					layout.setProperty(line.substring(0, tab), line.substring(tab + 1));
				}
			}
		}
		for (DockableFrame frame : frames.values()) {
			String state = layout.getProperty(frame.getKey());
			if (state != null) {
				frame.setAutohideState(AUTOHIDE.equals(state) && autohidable, false);
			}
		}
		relayout();
	}

	/** Puts every frame back the way its DockContext asks. */
	public void resetToDefault() {
		for (DockableFrame frame : frames.values()) {
			frame.setAutohideState(frame.getContext().getInitMode() == DockContext.STATE_AUTOHIDE && autohidable,
					false);
		}
		relayout();
	}
}
