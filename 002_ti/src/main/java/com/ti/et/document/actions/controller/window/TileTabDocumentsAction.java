/*
 * Toggles the document viewer manager between its tab and tile views, and keeps this action's
 * properties matched to the current state. The properties come from the base resource key plus a
 * .tab or .tile suffix chosen by getState(). After each toggle, a DocumentViewerChangedEvent
 * holding the active viewer and its tab flag is fired to the document-viewer listeners.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;

import java.awt.event.ActionEvent;

public class TileTabDocumentsAction extends NspireAbstractAction
{
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = 3351744285379198064L;

    /** The resource key */
    private String mResourceKey;
    
    /**
     * @param app
     * @param resourceKey
     */
    public TileTabDocumentsAction(ADocumentApplication app, String resourceKey)
    {
        super(app, resourceKey);
        // The base key is kept unsuffixed so updateProperties can attach whichever suffix the
        // state calls for later.
        mResourceKey =resourceKey;
        // For a base key K, getState() true loads properties from K.tab and false loads them from
        // K.tile.
        setupProperties(mApp.getResourceManager(), this, resourceKey + (mApp.getDocViewerManager().getState() ? ".tab" : ".tile"));
    }

    /**
     * Update Properties of this action
     */
    @Override
    public void updateProperties()
    {
        // The state is read again on each call, so after a switch the properties follow the new
        // state rather than the one seen at construction.
        setupProperties(mApp.getResourceManager(), this, mResourceKey + (mApp.getDocViewerManager().getState() ? ".tab" : ".tile"));
    }

    /**
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A consumed action returns before the view switches and before any event is fired.
        if(NspireModalManager.consumeAction())
        {
            return;
        }
        
        mApp.getDocViewerManager().switchTabTileDocView();
        // The event is built after the switch, so it carries the new active viewer and
        // isActiveViewerTab() value together with the source and ID of the triggering event.
        DocumentViewerChangedEvent docViewerChangedEvent = new DocumentViewerChangedEvent(e.getSource(),e.getID(), mApp.getDocViewerManager().getActiveDocViewer(), mApp.getDocViewerManager().isActiveViewerTab());
        mFocusManager.getDocumentViewerListenerIterator().fireDocumentViewerChanged(docViewerChangedEvent);
    }

}
