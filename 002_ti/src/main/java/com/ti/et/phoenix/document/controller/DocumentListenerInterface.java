/*
 * Callbacks for a document window gaining focus, being opened, and being closed.
 */
package com.ti.et.phoenix.document.controller;

public interface DocumentListenerInterface {

	void documentChanged(DocumentChangedEvent e);
	void documentOpened(DocumentOpenedEvent e);
	void documentClosed(DocumentClosedEvent e);
}
