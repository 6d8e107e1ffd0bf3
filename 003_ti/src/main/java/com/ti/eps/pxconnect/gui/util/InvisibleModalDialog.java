package com.ti.eps.pxconnect.gui.util;

import java.awt.Graphics;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Represents a modal, invisible JDialog to block input events from parent frame but which contributes no discernable UI.
 */
public class InvisibleModalDialog extends JDialog {

    /**
     * Creates a new instance
     *
     * @param parent parent frame
     * @param modal modal flag
     */
    public InvisibleModalDialog(JFrame parent, boolean modal) {
        // Being modal, this blocks input to the parent while it is visible.
        super(parent, modal);

        // With zero size and no decorations nothing is drawn, but modal blocking still applies.
        this.setSize(0, 0);
        this.setUndecorated(true);
    }

    /**
     * Override to suppress drawing
     *
     * @param g ignored
     */
    public void paintAll(Graphics g) {
    }

    /**
     * Override to suppress drawing
     *
     * @param g ignored
     */
    public void paintComponents(Graphics g) {
    }

    /**
     * Override to suppress drawing
     *
     * @param g ignored
     */
    public void paint(Graphics g) {
    }

    /**
     * Shows or hides the dialog
     *
     * @param b parm to pass along
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
}
