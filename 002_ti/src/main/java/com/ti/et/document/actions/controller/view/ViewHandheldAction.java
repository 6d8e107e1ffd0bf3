/*
 * Action that puts the current document window's document mode into the mode selected by
 * switchViewMode(true). It does nothing when no window is set.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class ViewHandheldAction extends NspireAbstractAction
{
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = 3351744285379198064L;

    /**
     * Constructor calls superclass constructor
     * @param app
     * @param resourceKey
     */
    public ViewHandheldAction(ADocumentApplication app, String resourceKey)
    {
        super(app, resourceKey);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // mWnd is inherited from the parent action and may be null. Returning here keeps the
        // dereference below from throwing.
        if(mWnd == null)
        {
            return;
        }

        // Passing true always selects the handheld side of switchViewMode, whatever the current
        // mode is.
        mWnd.getDocumentMode().switchViewMode(true);
    }
}
