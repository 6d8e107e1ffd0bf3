/*
 * Stand-in for com.jidesoft.dashboard.AbstractGadget (commercial JIDE dashboard): a Gadget
 * with a key, a name (the key unless set) and an icon; subclasses make the component.
 */
package com.jidesoft.dashboard;

import javax.swing.Icon;

public abstract class AbstractGadget implements Gadget {

	private final String key;
	private String name;
	private Icon icon;
	private GadgetManager gadgetManager;

	public AbstractGadget(String key) {
		this.key = key;
		this.name = key;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public GadgetManager getGadgetManager() {
		return gadgetManager;
	}

	public void setGadgetManager(GadgetManager gadgetManager) {
		this.gadgetManager = gadgetManager;
	}
}
