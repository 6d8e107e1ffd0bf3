/*
 * Action that asks for a fixed 200% handheld scale. On each activation it puts the factor 2 into a
 * status-bar scale event and fires it to the status-bar listeners held by the focus manager.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;

import java.awt.event.ActionEvent;

public class ScaleHandheld200 extends NspireAbstractAction
{
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = 3351744285379198064L;

    /**
     * Constant Scale Value 200%
     */
    private static final double scaleValue = 2;

    /**
     * Constructor calls superclass constructor
     * @param app
     * @param resourceKey
     */
    public ScaleHandheld200(ADocumentApplication app, String resourceKey)
    {
        super(app, resourceKey);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The factor 2 is a multiplier, meaning 200%. The event is built from this constant alone
        // and does not depend on the ActionEvent.
        StatusBarScaleItemUpdated sbsiu = new StatusBarScaleItemUpdated(scaleValue);
        // Delivery goes only through the inherited mFocusManager's status-bar listener iterator.
        mFocusManager.getStatusBarItemListenerIterator().fireStatusBarScaleItemUpdate(sbsiu);
    }
}
