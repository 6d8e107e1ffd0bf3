/*
 * Builds a titled panel holding a vertical stack of two fixed text labels, set through the
 * inherited setTitle and setContentPane.
 */
package com.ti.eps.pxconnect.gui;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GoOnlinePane extends TitledPanel {
    
    public GoOnlinePane() {
        setTitle("Go Online...");
        
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

        pane.add(new JLabel("Get Software Updates"));

        pane.add(new JLabel("Browse TI Online"));
        
        setContentPane(pane);
    }
}
