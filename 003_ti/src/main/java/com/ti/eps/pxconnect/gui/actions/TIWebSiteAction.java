/*
 * Action registered under the "TIWebSite" id that opens the LinksConstants.TI_EDUCATION_HOME
 * address in the system's default browser.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

public class TIWebSiteAction extends ACAction {
	private static final long	serialVersionUID				= 1L;

	// constants
	protected static final String	ACTIONID						= "TIWebSite";

	MainFrame			mParentFrame					= null;
	
	public TIWebSiteAction(MainFrame parentFrame)
	{
		super(ACTIONID, parentFrame);
        mParentFrame = parentFrame;
	}

	public void action(ActionEvent e) {

        // The browser launch is handed to LaunchDefaultBrowser; the stored parent frame is not
        // used here.
        LaunchDefaultBrowser.launchDefaultBrowser(LinksConstants.TI_EDUCATION_HOME);

	}
}
