/*
 * Keeps the system color-switch setting in step with the keypad mode. The constructor registers
 * the instance with the focus manager's keypad mode listeners. Each mode change writes the
 * setting, pushes the system settings to the native layer and then calls invalPointer for the
 * focused document.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerInterface;

import java.util.logging.Logger;

public class EmulatorColorSwitch implements KeypadModeListenerInterface {

    private final static Logger LOG = Logger.getLogger("EmulatorColorSwitch");

    private final int COLOR_OFF = 0;

    private final int COLOR_ON = 1;

    private NspireFocusManager mFocusManager;

    /**
     * Registration happens here, so creating the object is enough to start receiving events.
     */
    public EmulatorColorSwitch(NspireApplication app) {
        mFocusManager = (NspireFocusManager) app.getFocusManager();
        mFocusManager.getKeypadModeListenerIterator().addKeypadModeListenerInterface(this);
    }

    public void keypadModeChanged(KeypadModeChangedEvent e) {
        Settings settings = Settings.getSystemSettings();
        KeypadMode keypadMode = e.getKeypadMode();

        // Set ColorSwitch on or off based on the current Keypad Mode;
        // keypad types 3, 4 and 5 turn it on
        int keypadType = keypadMode.getType();

        // Example: type 4 sets COLOR_ON (1); type 2, or any type outside 3 to 5, sets COLOR_OFF
        // (0).
        if (keypadType == 3
        || keypadType == 4
        || keypadType == 5) {
            settings.setColorSwitch(COLOR_ON);
            LOG.fine("Color Switch ON");
        } else {
            settings.setColorSwitch(COLOR_OFF);
            LOG.fine("Color Switch OFF");
        }

        // The changed settings object only takes effect natively once it is pushed here.
        ApplWrapper.SetSystemSettings(settings);

        DocController docController = mFocusManager.getCurrentDocController();
        // With no focused document only the settings are updated.
        if (docController != null) {
            HostApplication.invalPointer(docController.getExecContext()
            .getId());
        }
    }
}
