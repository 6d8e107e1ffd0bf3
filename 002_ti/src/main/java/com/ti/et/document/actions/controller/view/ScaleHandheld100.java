/*
 * Action that asks for a fixed 100% handheld scale. Each time it fires, it wraps the factor in a
 * status-bar scale event and passes that event to the focus manager's status-bar listener
 * iterator.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;

import java.awt.event.ActionEvent;

public class ScaleHandheld100 extends NspireAbstractAction
{
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = 3351744285379198064L;

    /**
     * Constant Scale Value 100%
     */
    private static final double scaleValue = 1;

    /**
     * Constructor calls superclass constructor
     * @param app
     * @param resourceKey
     */
    public ScaleHandheld100(ADocumentApplication app, String resourceKey)
    {
        super(app, resourceKey);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The factor is a plain multiplier, so 1 stands for 100%. The event carries only this
        // number, so the click's source is not passed on.
        StatusBarScaleItemUpdated sbsiu = new StatusBarScaleItemUpdated(scaleValue);
        // mFocusManager is inherited from the parent action, and the scale reaches status-bar
        // listeners only through this fire call.
        mFocusManager.getStatusBarItemListenerIterator().fireStatusBarScaleItemUpdate(sbsiu);
    }
}
