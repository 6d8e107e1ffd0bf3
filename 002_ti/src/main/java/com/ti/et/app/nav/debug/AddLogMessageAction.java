/*
 * Debug action that asks the user for a line of text and writes it to the "DebugToolkit" logger at
 * SEVERE level, framed by blank lines and rows of asterisks so it stands out as a marker in the
 * log.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class AddLogMessageAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger("DebugToolkit"); //$NON-NLS-1$

    public AddLogMessageAction() {
        super("action.addLogMessage"); //$NON-NLS-1$
    }
    
    public void actionPerformed(ActionEvent e) {
        String text = JOptionPane.showInputDialog
                (NavCompLocator.getInstance().getAppUtils().getAppFrame(),
                MessageUtils.lookupMessage("action.addLogMessage.messagePrompt")); //$NON-NLS-1$
        // Cancelling the dialog returns null and empty input is skipped, so neither case writes
        // anything.
        if (text != null && !"".equals(text)) { //$NON-NLS-1$
            // SEVERE is the highest standard level, so the marker is emitted under any logger
            // threshold short of OFF.
            LOGGER.severe
                ("\n\n****************************************\n" + //$NON-NLS-1$
                    text + 
                    "\n****************************************\n\n"); //$NON-NLS-1$
        }
    }
}
