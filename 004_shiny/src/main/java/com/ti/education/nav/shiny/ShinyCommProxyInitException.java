package com.ti.education.nav.shiny;

/**
 * The exception class for initializing shiny comm proxy.
 *
 */
public class ShinyCommProxyInitException extends Exception {


    /**
     * serial version UID
     */
    private static final long serialVersionUID = 1L;
}
