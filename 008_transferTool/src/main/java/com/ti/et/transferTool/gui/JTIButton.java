package com.ti.et.transferTool.gui;

import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * 
 * Subclass of JButton that does not set mnemonics on Mac OS X.
 */
public class JTIButton extends JButton {

    private static final long serialVersionUID = 1L;
    private IPlatformManagement platformMananager = PlatformManagementFactory.getInstance();

    /**
     * Creates a button with text.
     */
    public JTIButton(String lookupMessage) {
        super(lookupMessage);
    }

    /**
     * Creates a button where properties are taken from the Action supplied.
     */
    public JTIButton(Action action) {
        super(action);
    }

    /**
     * Creates a button with no set text or icon.
     */
    public JTIButton() {
        super();
    }

    @Override
    public void setMnemonic(int mnemonic) {
        // On Mac OS X the mnemonic is replaced with VK_UNDEFINED, which clears it.
        int mnemonic2Set = mnemonic;
        // Avoid setting the mnemonic on Mac.
        if (platform().isMacOSX()) {
            mnemonic2Set = KeyEvent.VK_UNDEFINED;
        }

        super.setMnemonic(mnemonic2Set);
    }

    @Override
    public void setMnemonic(char mnemonic) {
        char mnemonic2Set = mnemonic;
        if (platform().isMacOSX()) {
            // On Mac OS X the character is replaced with a space, so no letter becomes the
            // mnemonic.
            mnemonic2Set = ' ';
        }
        super.setMnemonic(mnemonic2Set);
    }

    /**
     * Returns the platform manager, also while the superclass constructor is still running.
     */
    private IPlatformManagement platform() {
        if (platformMananager == null) {
            return PlatformManagementFactory.getInstance();
        }
        return platformMananager;
    }

}
