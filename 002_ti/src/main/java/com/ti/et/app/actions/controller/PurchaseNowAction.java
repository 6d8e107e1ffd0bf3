/*
 * Action whose label, icons, tooltip and shortcut come from the resource key through the base
 * constructor. When triggered, it opens the purchase page in the default browser.
 */
package com.ti.et.app.actions.controller;

import com.ti.eps.sda.SDAUtil;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.GuiUtils;

import java.awt.event.ActionEvent;

/**
 * Action to do when the "Purchase Now" button is clicked.
 * 
 * 
 */
public class PurchaseNowAction
                     extends MasterBaseAbstractAction
{

    private static final long serialVersionUID = 3351744285379198064L;

    public PurchaseNowAction ( Application app, String resourceKey )
    {
        super ( app.getResourceManager (), resourceKey );

    }

    public void actionPerformed ( ActionEvent e )
    {
        String url = SDAUtil.getPurchaseUrl();
        // Nothing is caught here, so any runtime exception from the URL lookup or the launch goes
        // back to the Swing caller.
        GuiUtils.launchDefaultBrowser ( url );
    }

}
