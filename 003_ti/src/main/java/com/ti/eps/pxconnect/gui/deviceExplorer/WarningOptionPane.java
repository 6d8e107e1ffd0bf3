/*
 * An option pane that builds a dialog which closes itself when a given handheld connects.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Component;

import javax.swing.JOptionPane;

class WarningOptionPane extends JOptionPane {
    private static final long serialVersionUID = 1L;

    public WarningOptionPane(String message,int messageType, int optionType) {
        super(message,messageType,optionType);
    }
    
    /**
     * Returns the wrapper, not the dialog. The wrapper already listens for handheldID, and
     * getWarningDialog gives the dialog to show.
     */
    public WarningDialogWrapper createDialog(Component parentComponent, String title,String handheldID) {
       
        return new WarningDialogWrapper(createDialog(parentComponent, title),handheldID);
    }
}
