package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * ActivitiesExchange Action launches the activities exchange site in a web browser.
 * 
 */
public class ActivitiesExchangeAction extends MasterBaseAbstractAction {
	private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(ActivitiesExchangeAction.class.getSimpleName());
    
	private Application mApp;
	private final String  DEFAULT_URL = "http://education.vendor.example";

	/**
	 * Constructor for ActivitiesExchangeAction just requires to pass an instance of the executing Application  
	 * 
	 * @param app Instance of the executing Application
	 * @param resourceKey Lookup Key into Message.properties for the menu Item title to display
	 * 
	 */	
	public ActivitiesExchangeAction(Application app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
		mApp = app;
	}

	/**
	 * doErrorMsg method helper to display errors 
	 * 
	 * @param error 
	 */
	private void doErrorMsg(String error) {
		JFrame frame = mApp.getMainFrame();
		JOptionPane.showMessageDialog(frame, MessageUtils.wordWrap(error),
				MessageUtils.lookupMessage("app.error"),
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * getLocalizedLinkConstant method to get URI for desired URI 
	 * 
	 * @return String containing the selected URL 
	 */
  	private String getLocalizedLinkConstant() {
  		String link = null;
		try {
  		    
  			link =  LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS;
  			// Both null and the empty string fall back to the default URL, so the browser is
  			// always handed a non-empty address.
  			if ((link == null) || link.equalsIgnoreCase("")) {
  					LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS returned null or blank!");
  					link = DEFAULT_URL;
  					LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
  			}
		} catch (Exception e) {
  			LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:",e);
  			link = DEFAULT_URL;
			LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_URL);
		}
		return link;
 	}

	/**
	 * inherited actionPerformed method used to launch the site 
	 * 
	 * @param event AKA ActionEvent containing info about the menu Item selected
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Browser launch failures are caught below, so the menu action never propagates an
			// exception to the caller.
			GuiUtils.launchDefaultBrowser(getLocalizedLinkConstant());
			LOG.log(Level.WARNING, "Launched Browser!");
		} catch (Exception ioe) {
			// The key is passed as the message text itself, word-wrapped, rather than being looked
			// up.
			doErrorMsg("guiUtils.launchDefaultBrowser");
			LOG.log(Level.FINEST, "actionPerformed Exception:",ioe);
		}
	}
}
