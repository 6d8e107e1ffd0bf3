package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;

import javax.swing.JPopupMenu;

/**
 * Contains all the actions that can be performed on the document mode problem
 * icons.
 */
public class ProblemTreeMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the ProblemTreeMenu class that sets the various menu
     * items that can be used in the "Page Sorter" panel.
     * 
     * @param actionManager
     *            handles the actions available to document applications
     */
    public ProblemTreeMenu(ADocumentActionManager actionManager) {

        // Entries are added in menu order; a separator splits clipboard, insert and rename/delete
        // groups.
        add(actionManager.getAction("action.Cut"));
        add(actionManager.getAction("action.Copy"));
        add(actionManager.getAction("action.Paste"));
        addSeparator();
        add(actionManager.getAction("action.insertCard"));
        add(actionManager.getAction("action.createProblemSpace"));
        addSeparator();
        add(actionManager.getAction("action.Rename"));
        add(actionManager.getAction("action.Delete"));
    }
}
