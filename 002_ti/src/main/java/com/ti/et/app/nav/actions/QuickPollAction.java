/*
 * Toolbar action that starts a new quick poll through the application's quick poll controller,
 * unless a modal manager claims the click first.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class QuickPollAction extends NavigatorBaseAbstractAction
{

    private static final long serialVersionUID = -262077041038320367L;

    /**
     * The application supplied at construction. Each click reaches the quick poll controller
     * through it.
     */
    private NavigatorApplication mApp;

    public QuickPollAction(IResourceManagement resourceManagement, String resourceKey, NavigatorApplication app)
    {
        super(resourceManagement, resourceKey);
        mApp = app;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // When a modal consumes the click, no poll is created.
        if (NspireModalManager.consumeAction())
        {
            return;
        }

        mApp.getQuickPollController().createNewQuickPoll();
    }

}
