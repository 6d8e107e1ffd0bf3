/*
 * Stand-in for com.jidesoft.dashboard.Gadget (commercial JIDE dashboard): a kind of panel a
 * GadgetManager can show on a Dashboard; it makes (and disposes of) its component.
 */
package com.jidesoft.dashboard;

import javax.swing.Icon;

public interface Gadget {

	String getKey();

	String getName();

	Icon getIcon();

	GadgetManager getGadgetManager();

	void setGadgetManager(GadgetManager manager);

	GadgetComponent createGadgetComponent();

	void disposeGadgetComponent(GadgetComponent component);
}
