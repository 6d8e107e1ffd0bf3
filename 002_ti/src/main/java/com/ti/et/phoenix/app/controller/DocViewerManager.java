/*
 * Holds the document viewer that is active for an application, starting with a tabbed viewer, and
 * swaps between the tabbed and tiled layouts. A switch flips the state flag and unregisters the
 * listeners of each open document component and of the old viewer. It then replaces the viewer's
 * component in the perspective working area, adds every open window to the new viewer, and
 * reactivates the document that had focus by name.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.DocumentViewer;
import com.ti.et.phoenix.document.view.tabbedViewer.TabbedDocumentViewer;
import com.ti.et.phoenix.document.view.tiledViewer.TiledDocumentViewer;

import java.util.Vector;
import java.util.logging.Logger;

public class DocViewerManager
{
    private DocumentViewer activeViewer;
    
    private ADocumentApplication mApp;
    
    /**
     * True means tiled. Only switchTabTileDocView reads it to pick the viewer. setState alone does
     * not replace the viewer.
     */
    private boolean state;
    
    static final Logger LOG = Logger.getLogger(DocViewerManager.class.getSimpleName());
    
    public DocViewerManager(ADocumentApplication app)
    {
        mApp = app;
        // By default creates a tabbed document viewer
        activeViewer = createDocumentTabs();
        state = false;
    }
    
    public TabbedDocumentViewer createDocumentTabs()
    {
        return new TabbedDocumentViewer(mApp);
    }
    
    private TiledDocumentViewer createDocumentTiles()
    {
        return new TiledDocumentViewer(mApp);
    }
    
    public DocumentViewer getActiveDocViewer()
    {
        return this.activeViewer;
    }
    
    /**
     * Replaces the viewer reference only; the state flag and the working area are not changed.
     */
    public void setActiveDocViewer(DocumentViewer newViewer)
    {
        this.activeViewer = newViewer;
    }
    
    public void setState(boolean s)
    {
        this.state = s;
    }
    
    public boolean getState()
    {
        return this.state;
    }
    
    public void switchTabTileDocView()
    {
        LOG.info("Switching Tab/Tile Viewer");
        
        String wndInFocus = null;
        // The name is captured before the switch so that the same document can be focused in the
        // new viewer. This requires a current document controller.
        wndInFocus = mApp.focusManager().getCurrentDocController().getName();
        
        // Flipping before creating selects the new layout: a state of false becomes true, which
        // gives tiles.
        setState(!getState());
        
        Vector<DocController> vectorWnds = mApp.getWindows();
        
        // Try to clean registered global listeners at the DocumentViewer
        // level
        for (DocController mWnd: vectorWnds)
        {
            mWnd.getDocComponent().unregisterListeners();
        }
        
        // Unregister listeners in the current viewer
        activeViewer.unregisterListeners();
        
        // The old component is removed before the new one is added, so the working area never
        // holds both.
        mApp.getPerspective().getWorkingArea().remove(activeViewer.getViewerComponent());
        // switch the viewer zone
        activeViewer = getState() ? createDocumentTiles() : createDocumentTabs();
        mApp.getPerspective().getWorkingArea().add(activeViewer.getViewerComponent());
        // Revalidate the working area
        mApp.getPerspective().getWorkingArea().validate();;
        
        for (DocController mWnd: vectorWnds)
        {
            // Every open window is added again, because the new viewer starts out empty.
            activeViewer.addDocWnd(mWnd);
        }
        
        activeViewer.setActiveDocument(wndInFocus);
        
    }
    
    public boolean isActiveViewerTab()
    {
        boolean state;
        // Checks the viewer's type rather than the state flag, so a viewer installed through
        // setActiveDocViewer is judged correctly.
        state = !(this.activeViewer instanceof TiledDocumentViewer);
        return state;
    }
    
    public void setActiveDocument(String name )
    {
        activeViewer.setActiveDocument(name);
        
        // In handheld-only mode, the named window is also activated unless it is closed.
        if (com.ti.et.phoenix.app.Application.getINSTANCE().isHandheldOnly())
        {
            DocController wndToActivate = mApp.getWindowFromName(name);
            if (!wndToActivate.isClosed())
            {
                wndToActivate.activate();
            }
        }
    }

}
