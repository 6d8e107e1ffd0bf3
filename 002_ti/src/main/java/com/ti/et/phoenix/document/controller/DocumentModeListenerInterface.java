/*
 * Callback fired through DocumentModeListenerIterator after a document mode switch.
 */
package com.ti.et.phoenix.document.controller;

public interface DocumentModeListenerInterface {

	public void documentModeChanged(DocumentModeChangedEvent d); 
	
}
