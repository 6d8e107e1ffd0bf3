/*
 * Builds the My Files toolbar and its "send selected to" split button from actions held by the
 * application's action manager. The constructor must run before init(), because init() and the
 * split-button builder read the action managers it stores. Under the classroom edition it also
 * keeps the navigator's action manager, which only the classroom branch of the split-button
 * builder reads. init() places the buttons left to right and puts the "Capture Selected Handheld"
 * action first in classroom edition and last otherwise. A menu listener copies each action's
 * enabled state onto its menu item when the split menu opens.
 */
package com.ti.et.myfilesws.view;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MyFilesToolBar extends PhxToolBar
{

	private static final long serialVersionUID = 1L;
	private IActionManager mActionManager;
	private IApplication mApp;
	private IResourceManagement resourceManagement;
	private JideSplitButton sendToButton;

	private IActionManager mNavigatorActionManager;
	
	//Element names of the send to menu items.
	private static final String W1_BTN_SEND_TO_CLASS  = "butnW1SendToClass";
	private static final String W1_BTN_SEND_TO_CONNECTED_HH = "butnW1SendToConnectedHH";

	public MyFilesToolBar(IApplication app)
	{
		super(app.getResourceManager().lookupMessage("jToolBar.myfiles.name"));
		mApp = app;
		mActionManager = mApp.getActionManager();
		resourceManagement = mApp.getResourceManager();
		if (ProductConfig.isClassroomEdition()) {
			// Fetched only in classroom edition, so the field stays null otherwise; the send-to
			// builder reads it under the same edition check.
			mNavigatorActionManager = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();	
		}
		if (!PlatformManagementFactory.isMac()) {
			// On Mac the toolbar keeps its computed size; elsewhere it gets the inherited fixed
			// preferred size.
			setPreferredSize(defualtToolBarDimension);
		}
	}

	public void init()
	{
		mActionManager =  mApp.getActionManager();
		
		// when in classroom add the "Capture Selected Handheld" button to the top left of the tool bar.
		if (ProductConfig.isClassroomEdition()) {
			// Classroom edition puts the capture button at the far left, followed by a separator.
			mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mActionManager.getAction("action.captureSelectedHandheld"));
			addSeparator();
		}

		JideButton bTemp = new JideButton();
		
		// Each button gets a resource-based component name, and VK_UNDEFINED clears any mnemonic
		// the action would otherwise give the button.
		bTemp = createToolBarButton(mActionManager.getAction("action.myfiles.contentPane.upLevel")) ; 
		bTemp.setName(resourceManagement.lookupMessage("action.myfiles.contentPane.upLevel.toolbar.name"));
		bTemp.setMnemonic( KeyEvent.VK_UNDEFINED) ; 
	
		bTemp = createToolBarButton(mActionManager.getAction("action.myfiles.newFolder")) ; 
		bTemp.setName(resourceManagement.lookupMessage("action.myfiles.newFolder.toolbar.name"));
		bTemp.setMnemonic( KeyEvent.VK_UNDEFINED) ; 

		bTemp = createToolBarButton(mActionManager.getAction("action.myfiles.saveSelected")) ; 
		bTemp.setName(resourceManagement.lookupMessage("myfiles.toolbar.saveSelected.name"));
		bTemp.setMnemonic( KeyEvent.VK_UNDEFINED) ; 

		bTemp = createToolBarButton(mActionManager.getAction("action.myfiles.newLB")) ; 
		bTemp.setName(resourceManagement.lookupMessage("myfiles.toolbar.newLB.name"));
		bTemp.setMnemonic( KeyEvent.VK_UNDEFINED) ; 

		// The split button is added explicitly, with a 4-pixel margin on every side.
		JideSplitButton jsb = initToolBarSendToComboButton() ;
		jsb.setMargin( new Insets(4,4,4,4)) ; 
		add( jsb ) ; 

		addSeparator();
		
		bTemp = createToolBarButton(mActionManager.getAction("action.myfiles.copy")) ; 
		bTemp.setName(resourceManagement.lookupMessage("myfiles.toolbar.copy.name"));
		bTemp.setMnemonic( KeyEvent.VK_UNDEFINED) ; 
		
		bTemp = createToolBarButton(mActionManager.getAction("action.myfiles.paste")) ; 
		bTemp.setName(resourceManagement.lookupMessage("myfiles.toolbar.paste.name"));
		bTemp.setMnemonic( KeyEvent.VK_UNDEFINED) ; 
		
		// when not in classroom add the "Capture Selected Handheld" button to the top right of the tool bar.
		if (!ProductConfig.isClassroomEdition()) {
			// Outside the classroom edition the capture button goes at the far right, after a
			// separator.
			addSeparator();
			mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mActionManager.getAction("action.captureSelectedHandheld"));
		}
	}
	
	/**
	 * initialize the send to menu button
	 */
	@SuppressWarnings("serial")
	private JideSplitButton initToolBarSendToComboButton() 
	{

		sendToButton = new JideSplitButton(resourceManagement.createImageIcon(resourceManagement.lookupMessage("menu.myfiles.sendSelectedTo.mediumIcon")));
		sendToButton.setName(resourceManagement.lookupMessage("menu.myfiles.sendSelectedTo.toolbar.name"));
		sendToButton.setToolTipText(resourceManagement.lookupMessage("menu.myfiles.sendSelectedTo"));
		
		
		// Create Send to Class menu entry
		if (ProductConfig.isClassroomEdition()) {
			JTIMenuItem sendToClassItem = null;
			// This item runs the navigator's action, so it relies on the navigator action manager
			// set in the constructor.
			sendToClassItem = new JTIMenuItem(mNavigatorActionManager.getAction("action.navigatorws.tools.sendToClass"));
			sendToClassItem.setName(W1_BTN_SEND_TO_CLASS);
			sendToButton.add(sendToClassItem);
		}

		// When the laptop flag is set, neither this item nor the menu listener is added. Outside
		// the classroom edition the split menu is then empty.
		if(!ProductConfig.isLaptopEnabled())
		{
			// the "send to connected handheld" menu item.
			JTIMenuItem saveSelectedToTTItem = null;
			saveSelectedToTTItem = new JTIMenuItem(mActionManager.getAction("action.myfiles.saveSelectedToTT"));
			saveSelectedToTTItem.setName(W1_BTN_SEND_TO_CONNECTED_HH);

			sendToButton.add(saveSelectedToTTItem);
			
			// add the listener to enable/disable the menu as a method of enabling/disabling the button.
			sendToButton.addMenuListener(new MenuListener()
			{
				public void menuCanceled(MenuEvent event)
				{
				}
	
				public void menuDeselected(MenuEvent event)
				{
				}
	
				// Runs each time the menu opens. Every JMenuItem with an action is enabled or
				// disabled to match that action, and components without an action are left alone.
				public void menuSelected(MenuEvent event)
				{
					/*
					 * This part is to change menu item enable state based on
					 * action state. 
					 */
					for(Component comp : sendToButton.getMenuComponents())
					{
						if((comp instanceof JMenuItem) && ((JMenuItem)comp).getAction() != null)
							((JMenuItem)comp).setEnabled(((JMenuItem)comp).getAction().isEnabled());
					}
				}
			});
		}
		
		// The same instance is kept in the field that the menu listener reads.
		return sendToButton;
	}
}
