/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneEvent (commercial JIDE panes): tells
 * that a CollapsiblePane is collapsing, collapsed, expanding or expanded.
 */
package com.jidesoft.pane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	public static final int COLLAPSIBLE_PANE_EVENT_FIRST = AWTEvent.RESERVED_ID_MAX + 5201;
	public static final int COLLAPSIBLE_PANE_EXPANDING = COLLAPSIBLE_PANE_EVENT_FIRST;
	public static final int COLLAPSIBLE_PANE_EXPANDED = COLLAPSIBLE_PANE_EVENT_FIRST + 1;
	public static final int COLLAPSIBLE_PANE_COLLAPSING = COLLAPSIBLE_PANE_EVENT_FIRST + 2;
	public static final int COLLAPSIBLE_PANE_COLLAPSED = COLLAPSIBLE_PANE_EVENT_FIRST + 3;

	public CollapsiblePaneEvent(Object source, int id) {
		super(source, id);
	}
}
