package com.ti.et.phoenix.app.controller;

/**
 * This general classes allows you to easily catch document viewer changed event
 * 
 */
public class DocumentViewerListenerAdapter implements
    DocumentViewerListenerInterface {
    /**
     * Empty constructor
     */
    public DocumentViewerListenerAdapter() {
    }

    /**
     * Catches a document viewer changed event (does nothing by default)
     * 
     * @param event
     *            document viewer changed event
     */
    public void documentViewerChanged(DocumentViewerChangedEvent event) {
    }
}
