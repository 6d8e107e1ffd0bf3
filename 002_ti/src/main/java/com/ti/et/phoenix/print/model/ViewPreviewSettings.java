/*
 * Holds whether the print preview is shown, true by default, with a static saved copy shared by
 * all instances that stays null until setSavedValue runs.
 */
package com.ti.et.phoenix.print.model;

public class ViewPreviewSettings implements Settings {

     private static Object mSavedViewPreview;
     private Boolean mViewPreview = true;

    public ViewPreviewSettings() {
        reset();
    }

    public void reset() {
        mViewPreview = true;
    }

    public void setValue(Boolean val) {
        mViewPreview = val;
    }

    public Boolean getValue() {
        return mViewPreview;
    }

    public Object getSavedValue() {
        return mSavedViewPreview;
    }

    public void setSavedValue() {
        mSavedViewPreview =  mViewPreview;
    }

    @Override
    public void setValue(Object val) {
        // Any argument that is not a Boolean throws ClassCastException.
        mViewPreview = (Boolean) val;
    }
 }
