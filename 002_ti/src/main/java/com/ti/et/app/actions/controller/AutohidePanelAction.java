/*
 * Toggle action that moves one dockable panel in and out of autohide and keeps its own selected
 * state in step with that panel. init binds the panel and listens for docking and autohide events,
 * so changes made elsewhere in the docking layout also update the selection. actionPerformed asks
 * the docking manager of the current perspective to toggle the panel by its key. Until init has
 * bound a non-null panel, actionPerformed does nothing after fetching the perspective.
 */
package com.ti.et.app.actions.controller;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

public class AutohidePanelAction extends MasterBaseAbstractAction implements ToggleAbstractAction {
    private static final long serialVersionUID = -4331065222763393926L;

    IApplication mApp;
    DockableFrame panel;

    public AutohidePanelAction(IApplication app, String resourceKey) {
        super(app.getResourceManager(), resourceKey);
        this.mApp = app;
    }

    public void init(final DockableFrame panelInAction) {

        this.panel = panelInAction;
        if (panel == null) {
            return;
        }

        panel.addDockableFrameListener(new DockableFrameAdapter() {
            @Override
            public void dockableFrameDocked(DockableFrameEvent e) {
                ActionSupportForJDK5.setActionSelected(AutohidePanelAction.this, false);
            }

            @Override
            public void dockableFrameAutohidden(DockableFrameEvent e) {
                ActionSupportForJDK5.setActionSelected(AutohidePanelAction.this, true);
            }

        });
        // The listener only reports later changes, so the selection is synced once here to the
        // panel's state at bind time.
        updateActionSelection();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        DockingPerspective perspective = (DockingPerspective) mApp.getPerspective();
        if (panel == null) {
            return;
        }

        perspective.getDockingManager().toggleAutohideState(panel.getKey());
        // The panel is re-read after the toggle instead of flipping the flag, so the selection
        // follows what the docking manager actually did.
        updateActionSelection();

    }

    private void updateActionSelection() {
        boolean selected = false;
        // Selected means autohidden, including while the autohidden panel is slid out and showing;
        // a docked panel clears it.
        if (panel.isAutohide() || panel.isAutohideShowing()) {
            selected = true;
        }
        ActionSupportForJDK5.setActionSelected(this, selected);
    }

    /**
     * Only changes the selection shown on the action; the panel itself is not moved.
     */
    public void setToggleState(boolean state) {
        ActionSupportForJDK5.setActionSelected(this, state);
    }

    public boolean getToggleState() {
        return ActionSupportForJDK5.isActionSelected(this);
    }
}
