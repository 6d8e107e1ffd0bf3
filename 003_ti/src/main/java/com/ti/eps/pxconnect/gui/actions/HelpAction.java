package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.HelpLauncher;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Handles Help menu clicks
 */
public class HelpAction extends ACAction {
    /**
     * Action ID
     */
	protected static final String ACTIONID = "Help";
    /**
     * help file name
     */
    protected String helpFileName = null;
    /**
     * help file directory
     */
    protected String helpFileParent = null;
	
    /**
     * Construct HelpAction
     * @param parentFrame the main application frame
     */
    public HelpAction(MainFrame parentFrame) {
        super(ACTIONID, parentFrame);
    }
    /**
     * Fired on user gesture
     * @param e actionevent
     */
    @Override
    public void action(ActionEvent e) {
        // Reset on every click so a directory from an earlier invocation never leaks into this
        // launch.
        helpFileParent = null;
        
        helpFileName = ResourceManagement.getRes().getString("Action.Help.FileName");
        
        // Mac and every other platform read different resource keys for the help directory;
        // anything not Mac takes the Windows key.
        if (PlatformManagement.isMac()) {
            helpFileParent = ResourceManagement.getRes().getString("Action.Help.FileNameDir");            
        } else {//windows
        	helpFileParent = ResourceManagement.getRes().getString("Action.Help.WinFileNameDir");            
        }

        // The directory and file name are passed separately; the launcher resolves the file inside
        // that directory.
        HelpLauncher.getOSHelpLauncher().launch(new File(helpFileParent), helpFileName);
    }
}
