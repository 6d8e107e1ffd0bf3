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
 * Education home Action launches the education web site in a web browser.
 * 
 */
public class EducationTIComAction extends MasterBaseAbstractAction {
	private static final Logger LOG = Logger.getLogger(EducationTIComAction.class.getSimpleName());
	private static final long serialVersionUID = 1L;
	private final String  DEFAULT_URL = "http://education.vendor.example";

	/**
	 * Constructor for EducationTIComAction just requires to pass an instance of the executing Application  
	 * 
	 * @param app Instance of the executing Application
	 * @param resourceKey Lookup Key into Message.properties for the menu Item title to display
	 * 
	 */	
	public EducationTIComAction(Application app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
	}

	/**
	 * inherited actionPerformed method used to launch the site 
	 * 
	 * @param event AKA ActionEvent containing info about the menu Item selected
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// The link is never null or empty, and launch failures are reported in a dialog rather
			// than propagated.
			GuiUtils.launchDefaultBrowser(getLocalizedLinkConstant());
			LOG.log(Level.FINEST, "Launched Browser!");
		} catch (Exception ioe) {
			// The key is displayed word-wrapped as literal text rather than being looked up.
			doErrorMsg("guiUtils.launchDefaultBrowser");
			LOG.log(Level.FINEST, "actionPerformed Exception:",ioe);
		}
	}

	/**
	 * doErrorMsg method helper to display errors 
	 * 
	 * @param error 
	 */
	private void doErrorMsg(String error) {
		JFrame frame = Application.getINSTANCE().getMainFrame();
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
  			link =  LinksConstants.TI_EDUCATION_HOME;
  			// Null or an empty constant falls back to the default URL. The log text names another
  			// constant, but this check is on the education home link.
  			if ((link == null) || link.equalsIgnoreCase("")) {
  					LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned null or blank!");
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
}
