/*
 * Keeps document mode listeners in registration order and calls each one with every fired event.
 */
package com.ti.et.phoenix.document.controller;

import java.util.Vector;

public class DocumentModeListenerIterator {

   public Vector<DocumentModeListenerInterface> documentModeListeners = new Vector<DocumentModeListenerInterface>();
   
   /**
    * There is no duplicate check: a listener added twice is notified twice, and one remove drops
    * only one entry.
    */
   public void addDocumentModeListenerInterface( DocumentModeListenerInterface docListenerInterface ) {
      this.documentModeListeners.add( docListenerInterface);
   }

   public void removeDocumentModeListenerInterface( DocumentModeListenerInterface docListenerInterface ) {
      this.documentModeListeners.remove( docListenerInterface );
   }
   
   public void fireDocumentModeChanged(DocumentModeChangedEvent docModeInfo){
	   
	   // Dispatch walks a copy, so a listener may register or unregister during its callback
	   // without disturbing this loop.
	   Object[] listeners = documentModeListeners.toArray();
	   
	   if (listeners != null) {
		   for (int j = 0; j < listeners.length; j++) {
			   if (listeners[j] instanceof DocumentModeListenerInterface)
			   ((DocumentModeListenerInterface)listeners[j]).documentModeChanged(docModeInfo);
		   }
	   }
   }
}
