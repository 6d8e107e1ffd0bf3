/*
 * Action for the normal view. It calls switchViewMode(false) on the current window's document
 * mode, but passes true when the modal manager consumes the action. With no window set it does
 * nothing.
 */
package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class ViewNormalAction extends NspireAbstractAction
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
    public ViewNormalAction(ADocumentApplication app, String resourceKey)
    {
        super(app, resourceKey);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // mWnd is inherited and may be null, in which case the action is a no-op.
        if(mWnd == null)
        {
            return;
        }

        // When consumeAction() returns true the normal view is not applied. The window gets true
        // instead, the same argument ViewHandheldAction passes.
        if(NspireModalManager.consumeAction())
        {
            mWnd.getDocumentMode().switchViewMode(true);
        }
        else
        {
            mWnd.getDocumentMode().switchViewMode(false);
        }
    }
}
