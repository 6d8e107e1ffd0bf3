/*
 * Menu action that opens a fixed web address, taken from LinksConstants, in the system's default
 * browser.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

public class ActivitiesExchangeMenuAction extends ACAction {
	
	private static final long serialVersionUID = 1L;
	protected static final String ACTIONID = "ACTExchange";

	public ActivitiesExchangeMenuAction( MainFrame parentFrame )
	{
		super(ACTIONID, parentFrame);
	}

	public void action( ActionEvent e )
	{
		// The address is a constant, so every invocation opens the same page.
		String url = LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS;

		LaunchDefaultBrowser.launchDefaultBrowser(url);
	}

}
