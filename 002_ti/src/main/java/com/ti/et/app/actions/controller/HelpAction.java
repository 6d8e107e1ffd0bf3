package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.HelpLauncher;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * The action class responsible for opening the help.
 * 
 * 
 */
public class HelpAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 8971896720369731716L;

    /**
     * Creates the HelpAction for the application.
     * 
     * @param app the instance of the application
     * @param resourceKey the resource key for the object
     */
    public HelpAction(Application app, String resourceKey)
    {
        super(app.getResourceManager(), resourceKey);
    }

    /**
     * Performs the action of opening the help file from the install's help folder.
     * 
     */
    public void actionPerformed(ActionEvent event)
    {
        // The key is "action.help" plus a product-specific suffix ending in ".filename", so each
        // product configuration can name its own help file.
        String filename =
                MessageUtils.lookupMessage("action.help" + ProductConfig.getConfigResourceSuffix(".filename"));
        String path = UserPropertyManagement.getInstallPath();
        // The path is joined by plain concatenation, so the install path must end with a separator
        // for "help" to resolve as a subfolder.
        HelpLauncher.getOSHelpLauncher().launch(new File(path + "help"), filename);
    }
}
