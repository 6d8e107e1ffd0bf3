/*
 * Toggle action that borrows a license when none is borrowed and returns it when one is.
 * toggleState is true while borrowed and also chooses the label set: resource key plus ".return"
 * or ".borrow". The constructor reads the borrowed flag from the license only when license
 * checking is enabled, so otherwise it starts as false. Each branch flips the state only when the
 * command reports success, disabling the reminder and purchase actions while borrowed and enabling
 * them again after a return.
 */
package com.ti.et.app.actions.controller;

import com.ti.eps.sda.SDAManager;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * The action class responsible for borrowing and returning a license.
 * 
 * 
 */
public class BorrowReturnLicenseAction extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private boolean toggleState = false;
    private String mResourceKey;
    private Application mApp;
    private static final Logger LOG =
            Logger.getLogger(BorrowReturnLicenseAction.class.getSimpleName());

    public BorrowReturnLicenseAction(Application application, String resourceKey) {
        super(application.getResourceManager(), resourceKey);
        mApp = application;
        mResourceKey = resourceKey;
        if (ApplWrapper.isLicenseCheckEnabled()) {
            toggleState = mApp.license().isPaidBorrowedLicense();
        }
        // Example: key "action.license" with state false loads properties from
        // "action.license.borrow".
        setupProperties(mApp.getResourceManager(), this, resourceKey
                + (toggleState ? ".return" : ".borrow"));
    }

    public void setToggleState(boolean state) {
        toggleState = state;
        // Properties are reloaded on every call, so a state set from outside also gets the
        // matching label.
        setupProperties(mApp.getResourceManager(), this, mResourceKey + (toggleState ? ".return"
                : ".borrow"));
    }

    public boolean getToggleState() {
        return toggleState;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String[] actions = {"action.reminderSettings", "action.purchaseNow"};
        // not borrowed
        if (!getToggleState()) {
            LOG.info("Borrowing a License...");
            SDAResults result = SDAManager.executeBorrowCommand();
            if (result == SDAResults.SUCCESS) {
                setToggleState(!getToggleState());
                mApp.getActionManager().disableActions(actions);
            }
        }
        else // is borrowed
        {
            LOG.info("Returning a Borrowed License...");
            SDAResults result = SDAManager.executeReturnCommand();
            if (result == SDAResults.SUCCESS) {
                // On a successful return the license is reloaded before the state flips back to
                // false.
                mApp.license().reloadLicense();
                setToggleState(!getToggleState());
                mApp.getActionManager().enableActions(actions);
            }
        }
    }

}
