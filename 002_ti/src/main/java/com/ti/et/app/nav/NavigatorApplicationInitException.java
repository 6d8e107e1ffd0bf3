package com.ti.et.app.nav;

/**
 * This class defines an exception that may happen during Navigator init. (like
 * the DB having issues)
 */
public class NavigatorApplicationInitException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * This is unchecked, so it propagates out of the NavigatorApplication constructor unless the
     * caller catches it.
     */
    public NavigatorApplicationInitException(String msg) {
        super(msg);
    }

}
