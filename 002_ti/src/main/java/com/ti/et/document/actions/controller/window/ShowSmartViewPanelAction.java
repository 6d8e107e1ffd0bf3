/*
 * Brings the SmartView panel forward in the document toolbox. It looks the panel up by the message
 * text of a resource key, focuses the toolbox's tabbed pane, and selects that panel as the current
 * tab. Because the constructor casts its argument, the action only works with an
 * NspireApplication.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ShowSmartViewPanelAction extends MasterBaseAbstractAction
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
    public ShowSmartViewPanelAction(IApplication app, String resourceKey)
    {
        super(app.getResourceManager(), resourceKey);
        // A ClassCastException is raised here if app is not an NspireApplication.
        mApp = (NspireApplication) app;
    }

    /**
     * Show the SmartView panel
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        NspirePerspective nsprPerspective = (NspirePerspective)mApp.getPerspective();
        // getPanel is called with the resolved message for app.panel.smartview.name, so the panel
        // is found by that text.
        Component mPanelSmartView = nsprPerspective.getPanel( mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
        // The pane receives focus before the SmartView tab becomes selected.
        nsprPerspective.getDocToolboxPanel().getTabbedPane().requestFocusInWindow();
        nsprPerspective.getDocToolboxPanel().getTabbedPane().setSelectedComponent(mPanelSmartView);
    }

}
