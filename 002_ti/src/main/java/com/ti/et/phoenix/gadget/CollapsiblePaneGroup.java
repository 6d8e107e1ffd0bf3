package com.ti.et.phoenix.gadget;

import com.jidesoft.swing.WeakPropertyChangeListener;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/** This acts to group Components together - so from one Component, you can find all the others.
 * And, when focus changes, reflect that in relevant Pane gadgets in the group.
 */
public class CollapsiblePaneGroup {

	/**
	 * The focus listener is weakly registered, so the strong field below keeps it alive for the
	 * group's lifetime.
	 */
	public CollapsiblePaneGroup() {

		final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Component focusOwner = focusManager.getFocusOwner();
				if (focusOwner != null) {
					// Only the first pane containing the focus owner is emphasized; other panes
					// are not de-emphasized here.
					for (CollapsiblePaneGadget pane : _panes) {
						if (SwingUtilities.isDescendingFrom(focusOwner, pane)) {
							pane.setEmphasized(true);
							break;
						}
					}
				}
			}
		};
		focusManager.addPropertyChangeListener("focusOwner", new WeakPropertyChangeListener(listener, focusManager));
	}

	private final PropertyChangeListener listener;
	

	ArrayList<CollapsiblePaneGadget> _panes = new ArrayList<CollapsiblePaneGadget>();
	
	public void remove(CollapsiblePaneGadget child) {
		_panes.remove(child);
	}

	public void add(CollapsiblePaneGadget child) {
		_panes.add(child);
	}
}
