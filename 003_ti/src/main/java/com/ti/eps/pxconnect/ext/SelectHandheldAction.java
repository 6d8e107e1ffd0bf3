/*
 * Action that pops up a menu of the connected handhelds, one PickSpecificHandheldAction per
 * device, with the currently connected one bold and green. It owns a SelectHandheldController
 * built with a back-reference to this action, plus a status label it exports. init() must run
 * after construction to start the controller; PXConnectExternalAPI.getSelectHandheldAction does
 * this.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Implements the action to present the list of connected handhelds
 * and allow to choose a particular handheld.
 */
public class SelectHandheldAction extends ACAction {
	private static final long serialVersionUID = 1L;

	private static final Color GREEN = new Color(0, 127, 0);

	private Font menuItemFont = null;

	JFrame mParentFrame = null;

	protected static final String ACTIONID = "SelectHandheld";

	private SelectHandheldController selectHandheldController = null;

	private SelectHandheldStatusLabel selectHandheldStatusLabel = null;

	private JPopupMenu menu = new JPopupMenu();

	public SelectHandheldAction(JFrame mainFrame) {
		super(ACTIONID, mainFrame);

		mParentFrame = mainFrame;

		selectHandheldController = new SelectHandheldController(this);

		// Needed by the controller, but exported by the Action (this) 
		//to outer-next caller
		selectHandheldStatusLabel = new SelectHandheldStatusLabel();

		setEnabled(false);
	}

	public void init() {
		selectHandheldController.init();
	}

	public SelectHandheldStatusLabel getSelectHandheldStatusLabel() {
		return selectHandheldStatusLabel;
	}

	public SelectHandheldController getSelectHanheldController() {
		return selectHandheldController;
	}

	/**
	 * Rebuilds the menu on every call so it reflects devices added or removed since it was last
	 * shown.
	 */
	public JPopupMenu getPopupMenu() {
		// In case devices were added/removed -- on the fly, so to speak

		menu.removeAll();

		for (PXDevice device : PXConnectApp.getInstance().enumerateConnectedDevices()) {
			JMenuItem menuItem = new JMenuItem(new PickSpecificHandheldAction(device,
					selectHandheldController));

			if (PXConnectApp.getInstance().connectedDevice().equals(device)) {

				// The bold font is derived once, from the first highlighted item, and reused on
				// later rebuilds.
				if (menuItemFont == null)
					menuItemFont = menuItem.getFont().deriveFont(Font.BOLD);

				menuItem.setFont(menuItemFont);
				menuItem.setForeground(GREEN);

			}
			menu.add(menuItem);
		}

		menu.pack();

		return menu;
	}

	@Override
	public void action(ActionEvent e) {

		getPopupMenu();

		Component comp = (Component) e.getSource();

		// A negative y equal to the menu height puts its bottom edge at the source's top, so it
		// opens upward; the event source must be a Component.
		menu.show(comp, 0, -menu.getPreferredSize().height);
	}

	public void updateEnableState() {
		setEnabled(PXConnectApp.getInstance().enumerateConnectedDevices().length > 0);
	}

}
