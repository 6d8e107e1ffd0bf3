package com.ti.et.phoenix.app.controller;

/**
 * This general classes allows you to easily catch document viewer changed event
 * 
 */
public interface DocumentViewerListenerInterface {

    /**
     * Catches a document viewer changed event
     * 
     * @param event
     *            document viewer changed event
     */
    public void documentViewerChanged(DocumentViewerChangedEvent event);
}
