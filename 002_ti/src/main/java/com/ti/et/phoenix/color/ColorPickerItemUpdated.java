/*
 * Carries one color update: a color name, which ColorPicker accepts either in Color.toString form
 * or as a dotted action name, and the picker kind it targets, such as fill, line or text.
 * Listeners compare that kind with their own before acting.
 */
package com.ti.et.phoenix.color;

public class ColorPickerItemUpdated {

    /**
     * Current color name selected.
     */
    private String colorSelectedName;

    /**
     * Object color selected parente.
     */
    private String colorSelectedParent;

    public ColorPickerItemUpdated(String colorName, String parent) {
        setColorSelectedName(colorName);
        setColorSelectedParent(parent);
    }

    public void setColorSelectedName(String colorSelectedName) {
        this.colorSelectedName = colorSelectedName;
    }

    public String getColorSelectedName() {
        return colorSelectedName;
    }

    public void setColorSelectedParent(String colorSelectedParent) {
        this.colorSelectedParent = colorSelectedParent;
    }

    public String getColorSelectedParent() {
        return colorSelectedParent;
    }

}
