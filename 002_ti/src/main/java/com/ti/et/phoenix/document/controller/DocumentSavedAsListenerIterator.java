/*
 * Keeps a Vector of save-as listeners and passes each DocumentSavedAsEvent to them in the order
 * they were added. A listener added twice is called twice, and remove drops only its first
 * occurrence.
 */
package com.ti.et.phoenix.document.controller;

import java.util.Vector;

public class DocumentSavedAsListenerIterator {

	public Vector<DocumentSavedAsListenerInterface> documentSavedAsListeners = new Vector<DocumentSavedAsListenerInterface>();

	public DocumentSavedAsListenerIterator() {

	}

	public void addDocumentSavedAsListenerInterface(
			DocumentSavedAsListenerInterface dsli) {
		documentSavedAsListeners.add(dsli);
	}

	public void removeDocumentSavedAsListenerInterface(
			DocumentSavedAsListenerInterface dsli) {
		documentSavedAsListeners.remove(dsli);
	}

	public void fireDocumentSavedAs(DocumentSavedAsEvent e) {
		// Looping over a copied array means a listener that adds or removes listeners during its
		// callback does not disturb this pass.
		Object[] listeners = documentSavedAsListeners.toArray();

		if (listeners != null) { 
			for (int i = 0; i < listeners.length; i++) { 
				if (listeners[i] instanceof DocumentSavedAsListenerInterface) {
					((DocumentSavedAsListenerInterface)listeners[i]).documentSavedAs(e);
				}	
			}				
		}
	}
}
