package com.ti.et.phoenix.app.controller;

import java.util.Vector;

/**
 * This class allows to broadcast a DocumentViewerListenerInterface
 * 
 */
public class DocumentViewerListenerIterator
{
    /** listeners */
    public Vector<DocumentViewerListenerInterface> documentViewerListeners;
    
    /**
     * Constructor
     */
    public DocumentViewerListenerIterator()
    {
        documentViewerListeners = new Vector<DocumentViewerListenerInterface>();
    }
    
    /**
     * Adds the specified document viewer changed listener
     * 
     * @param l
     *            the listener to add
     */
    public void addDocumentViewerListenerInterface(DocumentViewerListenerInterface l)
    {
        documentViewerListeners.add(l);
    }
    
    /**
     * Remove the specified document viewer changer listener
     * 
     * @param l
     *            the listener to remove
     */
    public void removeDocumentViewerListenerInterface(DocumentViewerListenerInterface l)
    {
        documentViewerListeners.remove(l);
    }
    
    /**
     * Fires a document viewer changed for each listener
     * 
     * @param event
     *            the event to fire
     */
    public void fireDocumentViewerChanged(DocumentViewerChangedEvent event)
    {
        // Iterates a snapshot, so listeners may add or remove themselves during dispatch without a
        // ConcurrentModificationException.
        Object[] listeners = documentViewerListeners.toArray();
        
        // toArray never returns null; the check has no effect.
        if (listeners != null)
        {
            // Notify the listeners first to last
            for (int i = 0; i < listeners.length; i++)
            {
                if (listeners[i] instanceof DocumentViewerListenerInterface)
                {
                    ((DocumentViewerListenerInterface) listeners[i]).documentViewerChanged(event);
                }
            }
        }
    }
}
