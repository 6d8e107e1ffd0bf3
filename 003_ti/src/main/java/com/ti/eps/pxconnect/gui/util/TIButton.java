package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import javax.swing.JButton;

/**
 * Button that ignores mnemonics on Mac
 */
public class TIButton extends JButton {

    /**
     * Creates a button with the given text and no icon
     *
     * @param string string which denotes the button
     */
    public TIButton(String string) {
        // The button is created with a null icon.
        super(string, null);
    }

    /**
     * Sets the mnemonic, except on Mac where it is ignored
     */
    public void setMnemonic(char mnemonic) {
        // On Mac no mnemonic is set, so no underlined key appears.
        if (!PlatformManagement.isMac()) {
            super.setMnemonic(mnemonic);
        }
    }
}
