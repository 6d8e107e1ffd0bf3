/*
 * A dashboard gadget that hosts one component inside a CollapsiblePaneGadget, with its title and
 * small icon looked up through the resource manager under key plus ".title" and ".smallIcon". It
 * keeps the collapsed state: it listens to each pane it creates, updating its flag on collapse and
 * expand, and applies the stored flag to every new pane.
 */
package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;

public class PanelGadget extends AbstractGadget implements FocusListener, CollapsiblePaneListener {
	Component component;
	String key;
	GadgetManager manager;
	IResourceManagement resourceManager;

	String name = "";
	private boolean isCollapsed = false;

	public PanelGadget(IResourceManagement resourceMgr, String key, Component c, GadgetManager manager) {
		super(key);
		this.key = key;
		component = c;
		resourceManager = resourceMgr;

		// The title is resolved once here; setName can replace it later.
		name = resourceManager.lookupMessage(key + ".title");
		
		this.manager = manager;
	}

	public CollapsiblePaneGadget createGadgetComponent() {
		CollapsiblePaneGadget gadget = new CollapsiblePaneGadget(this);

		gadget.getContentPane().setLayout(new BorderLayout());
		// The same component instance goes into every pane created, and Swing takes it out of any
		// earlier parent when it is added.
		gadget.getContentPane().add(component);

		configureGadget(gadget);

		return gadget;
	}

	public void disposeGadgetComponent(GadgetComponent component) {
		if (component instanceof CollapsiblePaneGadget) {
			CollapsiblePaneGadget gadget = (CollapsiblePaneGadget) component;
			// Undoes the collapse-listener registration from configureGadget so the disposed pane
			// no longer changes this gadget's flag.
			gadget.removeCollapsiblePaneListener(this);
		}
	}

	private void configureGadget(CollapsiblePaneGadget component) {
		component.addCollapsiblePaneListener(this);

		try {
			// If the change is vetoed, the stack trace is printed and the pane keeps its own
			// state.
			component.setCollapsed(isCollapsed);
		}
		catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		component.setFocusable(true);
		component.addFocusListener(this);
	}

	@Override
	public void focusGained(FocusEvent e) {

	}

	@Override
	public void focusLost(FocusEvent e) {

	}

	public Icon getIcon() {
		// The looked-up message gives the resource name that is then loaded as the icon.
		return resourceManager.createImageIcon(resourceManager.lookupMessage(key + ".smallIcon"));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Only completed collapse and expand events change the flag; the collapsing and expanding
	 * events are ignored.
	 */
	public void paneCollapsed(CollapsiblePaneEvent event) {
		setCollapsed(true);
	}

	public void paneCollapsing(CollapsiblePaneEvent event) {
	}

	public void paneExpanded(CollapsiblePaneEvent event) {
		setCollapsed(false);
	}

	public void paneExpanding(CollapsiblePaneEvent event) {
	}
	
	public boolean isCollapsed() {
		return isCollapsed;
	}

	public void setCollapsed(boolean isCollapsed) {
		this.isCollapsed = isCollapsed;
	}
}
