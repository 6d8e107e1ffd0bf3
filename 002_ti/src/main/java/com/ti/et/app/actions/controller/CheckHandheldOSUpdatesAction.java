package com.ti.et.app.actions.controller;

import com.ti.eps.pxconnect.ext.IPXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Checks application for new operating system.
 */
public class CheckHandheldOSUpdatesAction extends MasterBaseAbstractAction {
    private static final long serialVersionUID = 3351744285379198064L;

    /**
     * The instance of the clink OS upgrade action.
     */
    private Action clinkOSUpgradeAction;

    /**
     * Create the Action object.
     * 
     * @param app the instance of the running {@link Application}
     * @param actionResKey string representing the key in the resource file.
     */
    public CheckHandheldOSUpdatesAction(Application app, String actionResKey)
    {
        super(app.getResourceManager(), actionResKey);

        // This action has no behaviour of its own; it mirrors and forwards to the action supplied
        // by the connection API.
        IPXConnectExternalAPI connAPIs = PXConnectExternalAPI.getInstance();

        clinkOSUpgradeAction = connAPIs.getCheckOSUpdateAction();

        // A missing target action leaves this action permanently disabled and its clicks ignored.
        if (null != clinkOSUpgradeAction) {
            clinkOSUpgradeAction.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only changes to "enabled" are mirrored; other property changes are ignored.
                    if (evt.getPropertyName().equals("enabled")) {
                        updateEnabledState();
                    }
                }
            });
        }

        // Syncs once at construction, because the listener only fires on later changes.
        updateEnabledState();
    }

    /**
     * Mirrors the enabled state of the clink OS upgrade action.
     */
    private void updateEnabledState()
    {
        boolean shouldEnabled = false;

        if (null != clinkOSUpgradeAction) {
            shouldEnabled = clinkOSUpgradeAction.isEnabled();
        }

        setEnabled(shouldEnabled);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e)
    {
        if (null != clinkOSUpgradeAction) {
            // The target is invoked with a null event, so it must not rely on event details.
            clinkOSUpgradeAction.actionPerformed(null);
        }
    }
}
