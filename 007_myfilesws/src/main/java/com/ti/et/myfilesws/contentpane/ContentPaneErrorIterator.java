/*
 * Holds the registered content-pane error listeners and delivers each error event to them in order
 * of registration. Delivery walks an array snapshot, so listeners added or removed during delivery
 * only affect later events.
 */
package com.ti.et.myfilesws.contentpane;

import java.util.Vector;

public class ContentPaneErrorIterator
{

    private Vector<ContentPaneErrorListener >contentPaneErrorListeners = new Vector<ContentPaneErrorListener>();

    public void addContentPaneErrorListener(ContentPaneErrorListener listener) {

        this.contentPaneErrorListeners.add(listener);
    }

    public void  removeContentPaneErrorListener(ContentPaneErrorListener listener) {

        this.contentPaneErrorListeners.remove(listener);
    }

    public void fireContentPaneErrorListener(ContentPaneErrorHandlerEvent e) {

        // Copying to an array lets listeners unregister themselves inside their callback without
        // disturbing this loop.
        Object[] listeners = contentPaneErrorListeners.toArray();

        if ((listeners == null)) {
            return ;
        }

        for (int i = 0; i < listeners.length; i++) {
            // The instanceof test also skips any null entry, since Vector accepts null.
            if (listeners[i] instanceof ContentPaneErrorListener) {
                ((ContentPaneErrorListener) listeners[i]).contentPaneError(e);
            }
        }
    }

}
