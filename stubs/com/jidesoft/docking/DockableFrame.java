/*
 * Stand-in for com.jidesoft.docking.DockableFrame (commercial JIDE docking): a panel with a
 * title bar above a root pane (content pane and glass pane, as in a JInternalFrame), placed by
 * a DockingManager at a side of its workspace. It can be docked or autohidden (shrunk to a
 * button at its side, shown again on demand), and it tells DockableFrameListeners.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

public class DockableFrame extends JPanel implements RootPaneContainer {

	private static final long serialVersionUID = 1L;

	private final String key;
	private final DockContext context = new DockContext();
	private final JPanel titleBar = new JPanel(new BorderLayout());
	private final JRootPane rootPane = new JRootPane();
	private boolean rootPaneCheckingEnabled;
	private Icon frameIcon;
	private String title;
	private String sideTitle;
	private String tabTitle;
	private JComponent titleLabelComponent;
	private boolean maximizable = true;
	private boolean tabDockAllowed = true;
	private boolean rearrangable = true;
	private boolean autohide;
	private boolean autohideShowing;
	private boolean active;
	DockingManager dockingManager;
	private final Action autohideAction = new AbstractAction("Autohide") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			if (dockingManager != null) {
				dockingManager.toggleAutohideState(key);
			}
		}
	};

	public DockableFrame(String key, Icon frameIcon) {
		super(new BorderLayout());
		this.key = key;
		this.frameIcon = frameIcon;
		this.title = key;
		setName(key);
		titleBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		setTitleLabelComponent(new JLabel(key, frameIcon, JLabel.LEADING));
		titleBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (dockingManager != null) {
					dockingManager.activateFrame(DockableFrame.this.key);
					if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
						dockingManager.showContextMenu(DockableFrame.this, titleBar, e.getX(), e.getY());
					}
				}
			}
		});
		super.addImpl(titleBar, BorderLayout.NORTH, -1);
		super.addImpl(rootPane, BorderLayout.CENTER, -1);
		rootPaneCheckingEnabled = true;
	}

	public DockableFrame(String key) {
		this(key, null);
	}

	public String getKey() {
		return key;
	}

	public DockContext getContext() {
		return context;
	}

	public DockingManager getDockingManager() {
		return dockingManager;
	}

	public Icon getFrameIcon() {
		return frameIcon;
	}

	/**
	 * Only the field changes here, so the title label keeps the icon it was built with; in JIDE,
	 * setFrameIcon also changes the icon the frame shows.
	 */
	public void setFrameIcon(Icon icon) {
		frameIcon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (titleLabelComponent instanceof JLabel) {
			((JLabel) titleLabelComponent).setText(title);
		}
	}

	public String getSideTitle() {
		return sideTitle == null ? title : sideTitle;
	}

	public void setSideTitle(String sideTitle) {
		this.sideTitle = sideTitle;
		if (dockingManager != null) {
			dockingManager.relayout();
		}
	}

	public String getTabTitle() {
		return tabTitle == null ? title : tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public JComponent getTitleLabelComponent() {
		return titleLabelComponent;
	}

	public void setTitleLabelComponent(JComponent component) {
		if (titleLabelComponent != null) {
			titleBar.remove(titleLabelComponent);
		}
		titleLabelComponent = component;
		titleBar.add(component, BorderLayout.CENTER);
		titleBar.revalidate();
	}

	public boolean isMaximizable() {
		return maximizable;
	}

	/**
	 * This stub has no maximize, so the flag is only stored; in JIDE it decides whether the frame
	 * can be maximized.
	 */
	public void setMaximizable(boolean maximizable) {
		this.maximizable = maximizable;
	}

	public boolean isTabDockAllowed() {
		return tabDockAllowed;
	}

	public void setTabDockAllowed(boolean tabDockAllowed) {
		this.tabDockAllowed = tabDockAllowed;
	}

	public boolean isRearrangable() {
		return rearrangable;
	}

	public void setRearrangable(boolean rearrangable) {
		this.rearrangable = rearrangable;
	}

	public boolean isAutohide() {
		return autohide;
	}

	public boolean isAutohideShowing() {
		return autohideShowing;
	}

	/**
	 * This stub has no floating or hidden frames, so anything not autohidden counts as docked; in
	 * JIDE a floating or hidden frame is not docked.
	 */
	public boolean isDocked() {
		return !autohide;
	}

	public boolean isActive() {
		return active;
	}

	void setAutohideState(boolean autohide, boolean showing) {
		this.autohide = autohide;
		this.autohideShowing = showing;
	}

	void setActiveState(boolean active) {
		this.active = active;
	}

	public Action getAutohideAction() {
		return autohideAction;
	}

	public void addDockableFrameListener(DockableFrameListener l) {
		listenerList.add(DockableFrameListener.class, l);
	}

	public void removeDockableFrameListener(DockableFrameListener l) {
		listenerList.remove(DockableFrameListener.class, l);
	}

	public DockableFrameListener[] getDockableFrameListeners() {
		return listenerList.getListeners(DockableFrameListener.class);
	}

	public void fireDockableFrameEvent(int id) {
		DockableFrameEvent e = new DockableFrameEvent(this, id);
		for (DockableFrameListener l : getDockableFrameListeners()) {
			switch (id) {
			case DockableFrameEvent.DOCKABLE_FRAME_ADDED:
				l.dockableFrameAdded(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_REMOVED:
				l.dockableFrameRemoved(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_DOCKED:
				l.dockableFrameDocked(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN:
				l.dockableFrameAutohidden(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING:
				l.dockableFrameAutohideShowing(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED:
				l.dockableFrameActivated(e);
				break;
			case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED:
				l.dockableFrameDeactivated(e);
				break;
			default:
				break;
			}
		}
	}

	// RootPaneContainer: children go to the content pane, as in a JInternalFrame.

	@Override
	public JRootPane getRootPane() {
		return rootPane;
	}

	public Container getContentPane() {
		return rootPane.getContentPane();
	}

	public void setContentPane(Container contentPane) {
		rootPane.setContentPane(contentPane);
	}

	public javax.swing.JLayeredPane getLayeredPane() {
		return rootPane.getLayeredPane();
	}

	public void setLayeredPane(javax.swing.JLayeredPane layeredPane) {
		rootPane.setLayeredPane(layeredPane);
	}

	public Component getGlassPane() {
		return rootPane.getGlassPane();
	}

	public void setGlassPane(Component glassPane) {
		rootPane.setGlassPane(glassPane);
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (rootPaneCheckingEnabled) {
			getContentPane().add(comp, constraints, index);
		} else {
			super.addImpl(comp, constraints, index);
		}
	}

	@Override
	public void remove(Component comp) {
		if (comp.getParent() == this) {
			super.remove(comp);
		} else {
			getContentPane().remove(comp);
		}
	}

	@Override
	public void setLayout(LayoutManager manager) {
		if (rootPaneCheckingEnabled) {
			getContentPane().setLayout(manager);
		} else {
			super.setLayout(manager);
		}
	}

	@Override
	public String toString() {
		return getClass().getName() + "[" + key + "]";
	}
}
