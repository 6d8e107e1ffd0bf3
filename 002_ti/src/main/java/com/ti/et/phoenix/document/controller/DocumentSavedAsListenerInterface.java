/*
 * Callback notified when a document is saved under another name.
 */
package com.ti.et.phoenix.document.controller;

public interface DocumentSavedAsListenerInterface {

	public void documentSavedAs(DocumentSavedAsEvent d); 
	
}
