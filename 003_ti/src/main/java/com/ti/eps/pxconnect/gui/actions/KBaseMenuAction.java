package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

/**
 * This action launches knowledgebase from Help->KnowledgeBase
 */
public class KBaseMenuAction extends ACAction {
    private static final long serialVersionUID = 1L;

    /**
     * Action Id
     */
    protected final static String ACTIONID = "KBase";
    
    /**
     * Constructs KBaseMenuAction
     * @param parentFrame Main frame
     */
    public KBaseMenuAction(MainFrame parentFrame) {
        // The action ID "KBase" is passed to ACAction, which owns how the ID is used for the menu
        // entry.
        super(ACTIONID, parentFrame);
    }

    /**
     * Handles user gesture.
     * @param e actionevent
     */
    @Override
    public void action(ActionEvent e) {
        // The knowledge base address comes from LinksConstants, so updating the link needs no
        // change here.
        String url = LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS;
        LaunchDefaultBrowser.launchDefaultBrowser(url);
    }
}
