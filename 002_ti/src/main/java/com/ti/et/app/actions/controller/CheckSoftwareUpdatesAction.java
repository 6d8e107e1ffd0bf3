package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.upgrade.DocFrameworkUpgradeHandler;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.UpgradeHandler;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The action class responsible for setting up and running a check for software
 * updates with the upgrade API.
 * 
 */
public class CheckSoftwareUpdatesAction extends MasterBaseAbstractAction{

    private static final long serialVersionUID = 8873244579621343183L;
    private static final Logger LOG = Logger.getLogger(CheckSoftwareUpdatesAction.class.getCanonicalName());
    private UpgradeHandler desktopUpgradeHandler;
    /**
     * Every instance is registered so the static setState can update all of them together;
     * instances are never removed.
     */
    private static LinkedList<CheckSoftwareUpdatesAction> instances = new LinkedList<CheckSoftwareUpdatesAction>();
    private static boolean enabledGlobal =  false;

    /**
     * Creates the CheckSoftwareUpdatesAction for the application.
     * 
     * @param app the instance of the application
     * @param resourceKey the resource key for the object
     */
    public CheckSoftwareUpdatesAction(Application app, String resourceKey) {
        super(app.getResourceManager(), resourceKey);
        // The field is always null here in a new instance, so each instance builds its own
        // handler.
        if (desktopUpgradeHandler == null) {
            desktopUpgradeHandler = new DocFrameworkUpgradeHandler(
                    TIDocFrameworkSoftware.getInstance(), null, Application.getINSTANCE().getMainFrame());
        }
        instances.add(this);
        // New instances take the last global state, so actions created after setState still match.
        setState(enabledGlobal);
    }


    /**
     * Set up and run the checking for software updates.
     *
     */
    public void actionPerformed(ActionEvent event) {
        LOG.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");
        UpgradeAPI.upgrade(desktopUpgradeHandler);
    }

    public static void setState(boolean newValue) {
        LOG.finer("enableGlobal "+enabledGlobal+" new "+newValue);
        for (CheckSoftwareUpdatesAction action:instances) {
            // Writes the inherited field directly and fires the change only on a real change,
            // avoiding redundant events.
            boolean oldValue = action.enabled;
            if (newValue != oldValue) {
                action.enabled = newValue;
                action.firePropertyChange( "enabled", oldValue, newValue );
            }
        }
        enabledGlobal = newValue;
    }
}
