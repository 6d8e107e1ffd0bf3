package com.ti.et.myfilesws.contentpane;

import java.util.Vector;

/**
 * Emulates AWT Event Multicaster for a single event
 */
public class ContentPaneSelectionIterator 
{
    /**
     * Vector keeps listeners in registration order and synchronizes add and remove; the same
     * listener added twice is notified twice.
     */
    private Vector<ContentPaneSelectionListener> contentPaneSelectionListeners = new Vector<ContentPaneSelectionListener>();
    
    /**
     * Adds ContentPaneSelectionListener to the list of listeners
     * @param contentPaneSelectionListener   ContentPaneSelectionListener
     */
    public void addContentPaneSelectionListener(ContentPaneSelectionListener contentPaneSelectionListener) {
        contentPaneSelectionListeners.add(contentPaneSelectionListener);            
    }

    /**
     * Removes ContentPaneSelectionListener from the list of listeners
     * @param contentPaneSelectionListener   ContentPaneSelectionListener
     */
    public void removeContentPaneSelectionListener(ContentPaneSelectionListener contentPaneSelectionListener) {
    	// Removes only the first registration of a listener added more than once.
    	contentPaneSelectionListeners.remove(contentPaneSelectionListener);
    }
    
    /**
     * Fires ContentPaneSelectionListener event
     * @param e   ContentPaneSelectionChangedEvent
     */ 
    public void fireContentPaneSelectionListener(ContentPaneSelectionChangedEvent e){
        // Guaranteed to return a non-null array
        Object[] listeners = contentPaneSelectionListeners.toArray();
        if(listeners != null){
            // Process the listeners first to last, notifying those that are interested in this event
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] instanceof ContentPaneSelectionListener)
                	((ContentPaneSelectionListener) listeners[i]).contentPaneSelectionChanged( e );
            }
        }        
    }
}
