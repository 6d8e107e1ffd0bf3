/*
 * Passes each document opened, closed or changed event to the listeners in the order they were
 * added; each fire method calls the listeners of a copy of the list taken when it starts.
 */
package com.ti.et.phoenix.document.controller;

import java.util.Vector;

/**
 * Listener list for documents being opened, closed or changed (made current).
 */
public class DocumentListenerIterator {

	/**
	 * A listener added twice is called twice per event, and removing it takes out only its first
	 * occurrence.
	 */
	public Vector<DocumentListenerInterface> documentListeners = new Vector<DocumentListenerInterface>();

	public void addDocumentListenerInterface(DocumentListenerInterface docListenerInterface) {
		documentListeners.add(docListenerInterface);
	}

	public void removeDocumentListenerInterface(DocumentListenerInterface docListenerInterface) {
		documentListeners.remove(docListenerInterface);
	}

	public void fireDocumentOpened(DocumentOpenedEvent event) {
		// The copy lets a listener add or remove listeners while it is being called; such changes
		// take effect from the next event.
		for (Object listener : documentListeners.toArray()) {
			if (listener instanceof DocumentListenerInterface) {
				((DocumentListenerInterface) listener).documentOpened(event);
			}
		}
	}

	public void fireDocumentClosed(DocumentClosedEvent event) {
		for (Object listener : documentListeners.toArray()) {
			if (listener instanceof DocumentListenerInterface) {
				((DocumentListenerInterface) listener).documentClosed(event);
			}
		}
	}

	public void fireDocumentChanged(DocumentChangedEvent event) {
		for (Object listener : documentListeners.toArray()) {
			if (listener instanceof DocumentListenerInterface) {
				((DocumentListenerInterface) listener).documentChanged(event);
			}
		}
	}
}
