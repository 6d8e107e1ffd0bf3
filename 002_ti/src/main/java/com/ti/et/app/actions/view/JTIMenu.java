/*
 * Builds a menu whose label, name, mnemonic and small icon are all looked up from the resource key
 * plus a suffix, for example "menu.help", "menu.help.name", "menu.help.mnemonic" and
 * "menu.help.smallIcon".
 */
package com.ti.et.app.actions.view;

import com.jidesoft.swing.JideMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * A menu whose text, name, mnemonic and icon are read from resources.
 */

public class JTIMenu extends JideMenu {
	
	private static final long serialVersionUID = 997461009864440713l;
	
	public JTIMenu(IResourceManagement resourceManagement, String resourceKey) {
		super(resourceManagement.lookupMessage(resourceKey));
		setName(resourceManagement.lookupMessage(resourceKey + ".name"));
		setMnemonic(resourceManagement
				.lookupMnemonic(resourceKey + ".mnemonic"));
		setIcon(resourceManagement
				.createImageIcon(resourceManagement.lookupMessage(resourceKey + ".smallIcon")));
		addMouseListener(new MouseOverComponent());
		
		// This runs after text and icon are set, so the menu cannot shrink below its content.
		setMinimumSize(getPreferredSize());
	}
}
