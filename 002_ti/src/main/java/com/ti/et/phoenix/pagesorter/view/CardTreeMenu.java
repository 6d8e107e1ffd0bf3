package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;

import javax.swing.JPopupMenu;

/*
 * This class is the card tree context menu.
 * 
 */
public class CardTreeMenu extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    /*
     * Constructor for the card tree context menu
     * 
     * @param actionManager - action manager for the application
     */

    public CardTreeMenu(ADocumentActionManager actionManager)
    {
        super();

        // Items follow the order they are added, and separators group clipboard, insert and delete
        // actions.
        this.add(actionManager.getAction("action.Cut"));
        this.add(actionManager.getAction("action.Copy"));
        this.add(actionManager.getAction("action.Paste"));
        this.addSeparator();
        this.add(actionManager.getAction("action.insertCard"));
        this.add(actionManager.getAction("action.createProblemSpace"));
        this.addSeparator();
        // Delete is set apart from the other actions by the separator above it.
        this.add(actionManager.getAction("action.Delete"));
    }
}
