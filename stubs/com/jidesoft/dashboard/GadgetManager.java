/*
 * Stand-in for com.jidesoft.dashboard.GadgetManager (commercial JIDE dashboard): keeps the
 * gadgets by key and the dashboards they are shown on; shows a gadget (making its component)
 * in a column of a dashboard, hides it (disposing of the component), and lets the user drag a
 * gadget component to another place in the dashboard (Escape cancels the drag). Listeners are
 * told of each change.
 */
package com.jidesoft.dashboard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Keeps gadgets and their shown components in insertion-ordered maps keyed by gadget key, so each
 * key has at most one shown component; showGadget moves an existing component rather than making
 * another, and clamps the column and index into range. A drag starts only after the pointer moves
 * more than five pixels from the press, and a drop only reorders the component within its own
 * column, firing HIDDEN then SHOWN. The three drag and resize settings are only stored and never
 * read here.
 */
public class GadgetManager {

	private final Map<String, Gadget> gadgets = new LinkedHashMap<String, Gadget>();
	private final Map<String, GadgetComponent> shown = new LinkedHashMap<String, GadgetComponent>();
	private final List<Dashboard> dashboards = new ArrayList<Dashboard>();
	private final EventListenerList listeners = new EventListenerList();
	private boolean allowDragBetweenDashboard = true;
	private boolean allowDragOutside = true;
	private boolean columnResizable = true;

	private Component dragged;
	private Point dragStart;
	private boolean dragging;

	private final MouseInputListener dragListener = new MouseInputAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e) && e.getComponent() instanceof GadgetComponent) {
				dragged = e.getComponent();
				dragStart = e.getPoint();
				dragging = false;
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (dragged != null && !dragging && dragStart.distance(e.getPoint()) > 5) {
				dragging = true;
				dragged.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			Component source = dragged;
			boolean drop = dragging;
			cancelDrag();
			if (source != null && drop) {
				Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), source.getParent());
				dropAt(source, p);
			}
		}
	};

	private final KeyListener cancelListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dragging) {
				cancelDrag();
				e.consume();
			}
		}
	};

	public GadgetManager() {
	}

	private void cancelDrag() {
		if (dragged != null) {
			dragged.setCursor(null);
		}
		dragged = null;
		dragStart = null;
		dragging = false;
	}

	/** Moves the dragged component to the place of the component under the point, in its container. */
	private void dropAt(Component source, Point p) {
		Container container = source.getParent();
		if (!(container instanceof GadgetContainer)) {
			return;
		}
		int target = -1;
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getBounds().contains(p)) {
				target = i;
				break;
			}
		}
		int from = -1;
		for (int i = 0; i < children.length; i++) {
			if (children[i] == source) {
				from = i;
			}
		}
		if (target < 0 || target == from) {
			return;
		}
		GadgetComponent gc = (GadgetComponent) source;
		container.remove(source);
		fire(GadgetEvent.GADGET_COMPONENT_HIDDEN, gc.getGadget(), gc);
		container.add(source, target);
		container.revalidate();
		container.repaint();
		fire(GadgetEvent.GADGET_COMPONENT_SHOWN, gc.getGadget(), gc);
	}

	public MouseInputListener getDragAndDropMouseInputListener() {
		return dragListener;
	}

	public KeyListener getCancelDragAndDropKeyListener() {
		return cancelListener;
	}

	// dashboards

	public void addDashboard(Dashboard dashboard) {
		dashboards.add(dashboard);
	}

	public Dashboard getDashboard(int index) {
		return dashboards.get(index);
	}

	public int getDashboardCount() {
		return dashboards.size();
	}

	// gadgets

	public void addGadget(Gadget gadget) {
		gadgets.put(gadget.getKey(), gadget);
		if (gadget.getGadgetManager() == null) {
			gadget.setGadgetManager(this);
		}
		fire(GadgetEvent.GADGET_ADDED, gadget, null);
	}

	/** Hides the gadget if it is shown and forgets it. */
	public void removeGadget(String key) {
		Gadget gadget = gadgets.get(key);
		if (gadget == null) {
			return;
		}
		GadgetComponent component = shown.get(key);
		if (component != null) {
			hideGadget(component);
		}
		gadgets.remove(key);
		fire(GadgetEvent.GADGET_REMOVED, gadget, null);
	}

	public Gadget getGadget(String key) {
		return gadgets.get(key);
	}

	public boolean isGadgetShown(String key) {
		return shown.containsKey(key);
	}

	/** Shows the gadget's component in the column of the dashboard, at the index (clamped). */
	public void showGadget(Gadget gadget, Dashboard dashboard, int column, int index) {
		// A gadget not yet added is added first, so listeners get GADGET_ADDED before
		// GADGET_COMPONENT_CREATED and SHOWN.
		if (!gadgets.containsKey(gadget.getKey())) {
			addGadget(gadget);
		}
		GadgetComponent component = shown.get(gadget.getKey());
		if (component == null) {
			component = gadget.createGadgetComponent();
			fire(GadgetEvent.GADGET_COMPONENT_CREATED, gadget, component);
		} else {
			Container parent = ((Component) component).getParent();
			if (parent != null) {
				parent.remove((Component) component);
			}
		}
		GadgetContainer container = dashboard.getGadgetContainer(Math.max(0,
				Math.min(column, dashboard.getColumnCount() - 1)));
		int at = Math.max(0, Math.min(index, container.getComponentCount()));
		container.add((Component) component, at);
		shown.put(gadget.getKey(), component);
		container.revalidate();
		container.repaint();
		fire(GadgetEvent.GADGET_COMPONENT_SHOWN, gadget, component);
	}

	/** Takes the component off its dashboard and lets its gadget dispose of it. */
	public void hideGadget(GadgetComponent component) {
		Component c = (Component) component;
		Container parent = c.getParent();
		if (parent != null) {
			parent.remove(c);
			parent.revalidate();
			parent.repaint();
		}
		Gadget gadget = component.getGadget();
		if (gadget != null) {
			shown.remove(gadget.getKey());
		}
		// HIDDEN and DISPOSED are fired even when the component has no gadget, in which case
		// nothing is disposed.
		fire(GadgetEvent.GADGET_COMPONENT_HIDDEN, gadget, component);
		if (gadget != null) {
			gadget.disposeGadgetComponent(component);
		}
		fire(GadgetEvent.GADGET_COMPONENT_DISPOSED, gadget, component);
	}

	// listeners

	public void addGadgetListener(GadgetListener l) {
		listeners.add(GadgetListener.class, l);
	}

	public void removeGadgetListener(GadgetListener l) {
		listeners.remove(GadgetListener.class, l);
	}

	private void fire(int id, Gadget gadget, GadgetComponent component) {
		GadgetEvent e = new GadgetEvent(this, id, gadget, component);
		for (GadgetListener l : listeners.getListeners(GadgetListener.class)) {
			l.eventHappened(e);
		}
	}

	// settings

	public boolean isAllowDragBetweenDashboard() {
		return allowDragBetweenDashboard;
	}

	public void setAllowDragBetweenDashboard(boolean allow) {
		this.allowDragBetweenDashboard = allow;
	}

	public boolean isAllowDragOutside() {
		return allowDragOutside;
	}

	public void setAllowDragOutside(boolean allow) {
		this.allowDragOutside = allow;
	}

	public boolean isColumnResizable() {
		return columnResizable;
	}

	public void setColumnResizable(boolean resizable) {
		this.columnResizable = resizable;
	}
}
