/*
 * Stand-in for com.jidesoft.dashboard.GadgetListener (commercial JIDE dashboard): listens to
 * the GadgetEvents of a GadgetManager.
 */
package com.jidesoft.dashboard;

import java.util.EventListener;

public interface GadgetListener extends EventListener {

	void eventHappened(GadgetEvent e);
}
