/*
 * Holds whether comments are printed, false by default, together with a static saved copy that
 * every instance shares for the rest of the JVM's life.
 */
package com.ti.et.phoenix.print.model;

public class ShowCommentsSettings implements Settings {

    static Boolean mSavedShowComments;  // this is static so that it lasts over entire JVM instance

    private Boolean mCurrentShowComments;

    public ShowCommentsSettings() {
        reset();
    }

    @Override
    public void reset() throws IllegalStateException {
        // The argument's static type is Boolean, so this call picks the Boolean overload below
        // rather than the Object overload.
        setValue(Boolean.valueOf(false));
    }

    public void setValue(Boolean val) throws IllegalArgumentException {
        mCurrentShowComments = val;
    }

    @Override
    public Boolean getValue() throws IllegalArgumentException {
        return mCurrentShowComments;
    }

    @Override
    public void setValue(Object newValue) {
    }

    @Override
    public Boolean getSavedValue() {
        // Null until some instance calls setSavedValue.
        return mSavedShowComments;
    }

    @Override
    public void setSavedValue() {
        mSavedShowComments = mCurrentShowComments;
    }
 }
