/*
 * Carries, as an AWT event with a source and an id, the document viewer that became current and
 * whether it is tabbed. Both values are fixed at construction and are only read afterwards.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.phoenix.document.view.DocumentViewer;

import java.awt.AWTEvent;

public class DocumentViewerChangedEvent extends AWTEvent
{
    
    /** Serial number */
    private static final long serialVersionUID = -38613761795808072L;
    
    private DocumentViewer mCurrentDocumentViewer;
    
    private boolean isTabbedView;
    
    public DocumentViewerChangedEvent(Object source, int id, DocumentViewer currentDocumentViewer, boolean tabbedView)
    {
        super(source, id);
        mCurrentDocumentViewer = currentDocumentViewer;
        isTabbedView = tabbedView;
    }
    
    public DocumentViewer getDocumentViewer()
    {
        return mCurrentDocumentViewer;
    }
    
    public boolean isTabbedView()
    {
        return isTabbedView;
    }
    
}
