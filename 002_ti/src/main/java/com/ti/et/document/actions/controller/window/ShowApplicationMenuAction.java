/*
 * Brings the configuration panel forward in the document toolbox. It looks the panel up by the
 * text of a resource message, focuses the toolbox's tabbed pane, then selects that panel as the
 * current tab. The constructor casts the application to NspireApplication, so the action must be
 * created with one.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ShowApplicationMenuAction extends MasterBaseAbstractAction
{
    /**
     * ID for Serialization
     */
    private static final long serialVersionUID = 3351744285379198064L;
    
    private NspireApplication mApp;
    
    /**
     * @param app
     * @param resourceKey
     */
    public ShowApplicationMenuAction(IApplication app, String resourceKey)
    {
        super(app.getResourceManager(), resourceKey);
        // The cast throws ClassCastException when app is not an NspireApplication.
        mApp = (NspireApplication) app;
    }

    /**
     * Show the Configuration panel
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        NspirePerspective nsprPerspective = (NspirePerspective)mApp.getPerspective();
        // getPanel receives the message text for app.panel.configuration.name, not the key itself,
        // so the lookup depends on the resource manager's current messages.
        Component mPanelConfiguration = nsprPerspective.getPanel( mApp.getResourceManager().lookupMessage("app.panel.configuration.name"));
        // Focus goes to the tabbed pane first, and the configuration tab is selected right after.
        nsprPerspective.getDocToolboxPanel().getTabbedPane().requestFocusInWindow();
        nsprPerspective.getDocToolboxPanel().getTabbedPane().setSelectedComponent(mPanelConfiguration);
    }
}
