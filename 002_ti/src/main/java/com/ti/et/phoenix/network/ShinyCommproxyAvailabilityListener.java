package com.ti.et.phoenix.network;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Listens for the availability of the Nspire network interface and reports initialization failures to the user.
 */
public class ShinyCommproxyAvailabilityListener implements NspireNetworkInterfaceAvailabilityListener {


    /**
     * Intentionally does nothing; only initialization failures are reported to the user.
     */
    public void nspireNetworkInterfaceAvailable(ICommProxy availableInstance) {
    }



    public void nspireNetworkInterfaceInitException(final byte[] supportedNodesTypeCodes, final Throwable cause) {
        // One dialog is queued per matching code, so a duplicate code 1 in the array shows the
        // dialog twice; a null array throws NullPointerException here.
        for (byte b : supportedNodesTypeCodes) {
            // node type code 1 failed to initialize: show the failure dialog
            if (b == 1) {
                // Swing components must be built on the event dispatch thread, and this callback
                // may arrive on another thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        String titleStrKey = "dialog.shiny.init.failure.title";
                        String mainTextStrKey = "dialog.shiny.init.failure.text";
                        String title = MessageUtils.lookupMessage(titleStrKey);
                        String text = MessageUtils.lookupMessage(mainTextStrKey);

                        // DEFAULT_OPTION offers a single button, so the returned choice is not
                        // needed.
                        JOptionPane.showConfirmDialog(null, text, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    } // run()
                }); // invokeLater
            }
        }
    }
}
