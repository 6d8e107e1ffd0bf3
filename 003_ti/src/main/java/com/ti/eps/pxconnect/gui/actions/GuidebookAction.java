package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

/**
 * Action for guidebooks
 */
public class GuidebookAction extends ACAction {
    private static final long serialVersionUID = 1L;

    /**
     * Action Id
     */
    protected final static String ACTIONID = "guidebooks";
    
    /**
     * Constructs GuidebookAction
     * @param parentFrame Main frame
     */
    public GuidebookAction(MainFrame parentFrame) {
        // The action ID "guidebooks" is handed to ACAction, which owns how the ID is used for the
        // menu entry.
        super(ACTIONID, parentFrame);
    }
    
    /**
     * Fired on user gesture
     * @param e actionevent
     */
    @Override
    public void action(ActionEvent e) {
        String url = LinksConstants.TI_COMPUTERLINK_GUIDEBOOKS;
        // The guidebook address comes from LinksConstants, so changing the link needs no change
        // here.
        LaunchDefaultBrowser.launchDefaultBrowser(url);
    }
}
