/*
 * Keeps the list of color listeners and hands each update to every listener in the order they were
 * added. ColorPicker instances add themselves in their constructor.
 */
package com.ti.et.phoenix.color;

import java.util.Vector;

public class ColorPickerListenerIterator {

    public Vector<ColorPickerListenerInterface> colorUpdateItemListeners;

    public ColorPickerListenerIterator() {
        colorUpdateItemListeners =
                new Vector<ColorPickerListenerInterface>();
    }

    /**
     * Add the specified color listener.
     * 
     * @param colorSelectedListener
     */
    public void addColorListenerInterface(
            ColorPickerListenerInterface colorSelectedListener) {
        colorUpdateItemListeners.add(colorSelectedListener);
    }

    public void removeColorListenerInterface(
            ColorPickerListenerInterface colorSelectedListener) {
        // Vector.remove matches with equals and drops only the first occurrence, so a listener
        // added twice stays registered once.
        colorUpdateItemListeners.remove(colorSelectedListener);
    }

    public void fireColorUpdate(ColorPickerItemUpdated colorUpdate) {
        // Dispatch runs over a toArray snapshot, so a listener that adds or removes listeners
        // during the call does not disturb the loop.
        Object[] listeners = colorUpdateItemListeners.toArray();

        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] instanceof ColorPickerListenerInterface) {
                    ((ColorPickerListenerInterface) listeners[i])
                            .colorSelectedItemUpdated(colorUpdate);
                }
            }
        }
    }
}
