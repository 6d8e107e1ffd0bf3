package com.ti.et.phoenix.color;

import com.ti.et.nspirews.NspireApplication;

/**
 * Builds the three pickers once. Its fields are static, so each new manager replaces the pickers
 * every other manager returns.
 */
public class ColorPickerManager {

    private static ColorPicker FILL_INSTANCE;

    private static ColorPicker LINE_INSTANCE;

    private static ColorPicker TEXT_INSTANCE;

    /**
     * Creates the fill, line and text color pickers.
     * 
     * @param app
     * 
     */
    public ColorPickerManager(NspireApplication app) {
        FILL_INSTANCE = new ColorPicker(app, ColorPicker.colorItems[0]);
        LINE_INSTANCE = new ColorPicker(app, ColorPicker.colorItems[1]);
        TEXT_INSTANCE = new ColorPicker(app, ColorPicker.colorItems[2]);
    }

    /**
     * Returns a single instance of ColorPicker.
     * 
     * @return
     */
    public ColorPicker getColorPickerFillInstance() {
        return FILL_INSTANCE;
    }

    /**
     * Returns a single instance of ColorPicker.
     * 
     * @return
     */
    public ColorPicker getColorPickerLineInstance() {
        return LINE_INSTANCE;
    }

    /**
     * Returns a single instance of ColorPicker.
     * 
     * @return
     */
    public ColorPicker getColorPickerTextInstance() {
        return TEXT_INSTANCE;
    }

}
