package com.ti.et.app.actions.controller;

/**
 * A runnable that can keep track if something bad happens during the run of the application
 * 
 *
 */
abstract class MyRunnable implements Runnable {
    /**
     * Written from inside run and read by the caller afterwards; null means no failure was
     * recorded.
     */
    private Exception error;

    /**
     * Get what the error was, if any
     * @return Exception that caused the application to fail (or null if nothing went wrong)
     */
    public Exception getError() { 
        return error; 
    }

    /**
     * Sets the error for this Runnable if something went wrong
     * 
     * @param error Exception that caused the application to fail
     */
    protected void setError(Exception error) { 
        this.error = error; 
    }

    /**
     * Determines if an error occurred
     * @return true if an error has occured; else false
     */
    public boolean errorOccurred() { return null != error; }

}
