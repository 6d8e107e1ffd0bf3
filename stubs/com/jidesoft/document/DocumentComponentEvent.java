/*
 * Stand-in for com.jidesoft.document.DocumentComponentEvent (commercial JIDE document pane):
 * tells that a DocumentComponent was opened, activated, deactivated, is closing, was closed
 * or moved to another group.
 */
package com.jidesoft.document;

import java.awt.AWTEvent;

public class DocumentComponentEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	public static final int DOCUMENT_COMPONENT_EVENT_FIRST = AWTEvent.RESERVED_ID_MAX + 5300;
	public static final int DOCUMENT_COMPONENT_OPENED = DOCUMENT_COMPONENT_EVENT_FIRST;
	public static final int DOCUMENT_COMPONENT_CLOSING = DOCUMENT_COMPONENT_EVENT_FIRST + 1;
	public static final int DOCUMENT_COMPONENT_CLOSED = DOCUMENT_COMPONENT_EVENT_FIRST + 2;
	public static final int DOCUMENT_COMPONENT_ACTIVATED = DOCUMENT_COMPONENT_EVENT_FIRST + 3;
	public static final int DOCUMENT_COMPONENT_DEACTIVATED = DOCUMENT_COMPONENT_EVENT_FIRST + 4;
	public static final int DOCUMENT_COMPONENT_MOVING = DOCUMENT_COMPONENT_EVENT_FIRST + 5;
	public static final int DOCUMENT_COMPONENT_MOVED = DOCUMENT_COMPONENT_EVENT_FIRST + 6;
	public static final int DOCUMENT_COMPONENT_FLOATED = DOCUMENT_COMPONENT_EVENT_FIRST + 7;
	public static final int DOCUMENT_COMPONENT_DOCKED = DOCUMENT_COMPONENT_EVENT_FIRST + 8;

	public DocumentComponentEvent(DocumentComponent source, int id) {
		super(source, id);
	}

	public DocumentComponent getDocumentComponent() {
		return (DocumentComponent) getSource();
	}
}
