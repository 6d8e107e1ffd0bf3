package com.ti.et.phoenix.color;

/**
 * Receives color updates broadcast through ColorPickerListenerIterator.
 */
public interface ColorPickerListenerInterface {

    /**
     * Called when a color selection is updated.
     * 
     * @param e
     */
    public void colorSelectedItemUpdated(ColorPickerItemUpdated e);
}
