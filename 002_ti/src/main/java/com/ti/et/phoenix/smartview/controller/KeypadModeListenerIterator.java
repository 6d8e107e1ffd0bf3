/*
 * Keeps a list of keypad-mode listeners and passes each KeypadModeChangedEvent to them in the
 * order they were added; a listener registered twice is called twice.
 */
package com.ti.et.phoenix.smartview.controller;

import java.util.Vector;

public class KeypadModeListenerIterator {
    
    /**
     * The Vector allows duplicates, and remove deletes only the first matching entry, so a
     * listener added twice is still registered once after one removal.
     */
    public Vector<KeypadModeListenerInterface> keypadModeListeners = new Vector<KeypadModeListenerInterface>();

    public KeypadModeListenerIterator() {
        
    }

    public void addKeypadModeListenerInterface (KeypadModeListenerInterface listener) {
        keypadModeListeners.add(listener);
    }

    public void removeKeypadModeListenerInterface (KeypadModeListenerInterface listener) {
        keypadModeListeners.remove(listener);
    }

    public void fireKeypadModeChanged (KeypadModeChangedEvent event) {
        // Works on a copy, so a listener that adds or removes listeners during its callback
        // changes the list only for the next fire; null entries fail the instanceof test and are
        // skipped.
        Object[] listeners = keypadModeListeners.toArray();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] instanceof KeypadModeListenerInterface) {
                    ((KeypadModeListenerInterface)listeners[i]).keypadModeChanged(event);
                }
            }
        }
    }

}
