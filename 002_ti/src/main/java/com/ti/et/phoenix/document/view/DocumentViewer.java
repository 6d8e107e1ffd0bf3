/*
 * Contract for a component that shows several documents, one per DocController: adding and
 * removing their windows and components, switching the active document, enabling documents and
 * reporting whether a path is open.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.document.controller.DocController;

import java.awt.Component;

public interface DocumentViewer {

    public Component getViewerComponent();

    public void setActiveDocument(String name);

    public void removeDocWnd(DocController docWnd);

    public void removeDocComponent(DocController docWnd);

    public boolean isDocumentOpened(String docPath);

    public void addDocWnd(DocController docWnd);

    public void showNextDocument();

    public void showPrevDocument();

    public int getInsetSize();

    public void unregisterListeners();

    public void setDocumentEnabled(String docName, boolean enabled);
}
