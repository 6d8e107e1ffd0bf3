package com.ti.et.app.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.toolpalette.ToolCommandBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to focus on tool palette
 *
 */
public class FocusOnToolPaletteAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private NspireApplication mApp;
    
    public FocusOnToolPaletteAction(NspireApplication app) {
        mApp=app;
    }

    public void actionPerformed(ActionEvent e) {

        // Assumes the tool panel and its palette exist; only the first menu is checked for null.
        final ToolCommandBar toolpalette = mApp.getToolPanel().getmToolPalette();

        if (toolpalette.getMenu(0) != null) {
            // Focus is requested before clicking so the opened menu can be navigated from the
            // keyboard.
            toolpalette.requestFocusInWindow();
            // Sets focus on tool palette and opens tool palette menu..
            toolpalette.getMenu(0).doClick();
        }        
    }
}
