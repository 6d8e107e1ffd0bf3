/*
 * Keeps a list of next/previous card listeners and broadcasts each card event by calling
 * upateArrows on every registered listener, in registration order.
 */
package com.ti.et.myfilesws.previewpane.controller;

import java.util.Vector;

public class PreviewNextPrevCardIterator {

	/**
	 * Vector makes registration and removal synchronized; duplicates are kept, each copy is
	 * notified, and remove drops only the first match.
	 */
	private Vector<PreviewNextPrevCardListener> nextPrevListeners;
	
	public PreviewNextPrevCardIterator(){
		nextPrevListeners = new Vector<PreviewNextPrevCardListener>();
	}
    
	
	public void addPreviewNextPrevCardListener(PreviewNextPrevCardListener listener) {  
		nextPrevListeners.add(listener);  
	}  
	
	
	public void removePreviewNextPrevCardListener (PreviewNextPrevCardListener listener) {  
		nextPrevListeners.remove(listener);
	}  
	
	
	public void firePreviewNextPrevCardListener(PreviewNextPrevCardEvent e){
		// Snapshotting to an array lets a listener add or remove listeners during the broadcast
		// without disturbing the loop.
		Object[] listeners = nextPrevListeners.toArray();  
		if (listeners != null) {  
			for(int i=0; i<listeners.length; i++) {  
				if (listeners[i] instanceof PreviewNextPrevCardListener) {  
					((PreviewNextPrevCardListener)listeners[i]).upateArrows(e);  
				}  
			}  
		}  
	}
}
