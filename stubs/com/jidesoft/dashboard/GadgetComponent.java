/*
 * Stand-in for com.jidesoft.dashboard.GadgetComponent (commercial JIDE dashboard): the
 * component a Gadget shows on a Dashboard, with its settings.
 */
package com.jidesoft.dashboard;

import java.util.Map;

public interface GadgetComponent {

	Gadget getGadget();

	Map<String, String> getSettings();

	void setSettings(Map<String, String> settings);
}
