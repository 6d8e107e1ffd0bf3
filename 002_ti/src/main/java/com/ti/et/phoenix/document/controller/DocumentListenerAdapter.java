/*
 * Implements all three document callbacks as empty methods, so a subclass overrides only the ones
 * it needs.
 */
package com.ti.et.phoenix.document.controller;

public class DocumentListenerAdapter implements DocumentListenerInterface{

	public DocumentListenerAdapter() {
		super();
	}

	public void documentChanged(DocumentChangedEvent e) { }

	public void documentOpened(DocumentOpenedEvent e) { }

	public void documentClosed(DocumentClosedEvent e) { }

}
