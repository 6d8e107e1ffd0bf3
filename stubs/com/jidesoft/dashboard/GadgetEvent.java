/*
 * Stand-in for com.jidesoft.dashboard.GadgetEvent (commercial JIDE dashboard): tells that a
 * gadget was added to or removed from a GadgetManager, or that its component was shown,
 * hidden or disposed of.
 */
package com.jidesoft.dashboard;

import java.awt.AWTEvent;

public class GadgetEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	public static final int GADGET_ADDED = 13199;
	public static final int GADGET_REMOVED = 13200;
	public static final int GADGET_COMPONENT_SHOWN = 13201;
	public static final int GADGET_COMPONENT_HIDDEN = 13202;
	public static final int GADGET_COMPONENT_CREATED = 13203;
	public static final int GADGET_COMPONENT_DISPOSED = 13204;

	private final transient Gadget gadget;
	private final transient GadgetComponent gadgetComponent;

	public GadgetEvent(Object source, int id, Gadget gadget, GadgetComponent gadgetComponent) {
		super(source, id);
		this.gadget = gadget;
		this.gadgetComponent = gadgetComponent;
	}

	public Gadget getGadget() {
		return gadget;
	}

	public GadgetComponent getGadgetComponent() {
		return gadgetComponent;
	}
}
