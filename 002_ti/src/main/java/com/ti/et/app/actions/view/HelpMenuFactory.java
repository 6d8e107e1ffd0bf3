/*
 * Builds the Help menu from actions looked up by fixed keys in menuActionsMap, wrapping each in a
 * JTIMenuItem and recording it in menuItemMap under the same key. constructHelpMenu creates every
 * item first, then adds them in a fixed order with separators. Some items appear only for a given
 * platform, product configuration, license state or locale. On Mac, initMacHelpAccelerator binds
 * the help shortcut keys, and manageSubscriptionsSubMenu builds a nested submenu when the license
 * allows it. The factory keeps only the application, which supplies the resource manager, main
 * frame and license.
 */
package com.ti.et.app.actions.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** Factory that builds the Help menu from the given actions and records
 * the created menu items in the given map.
*/
public class HelpMenuFactory{
	private IApplication mApp;
	
 public HelpMenuFactory(IApplication app, AppActionManager appActionManager) {
    	mApp = app;
 }

public JTIMenu constructHelpMenu(String resourceKey, HashMap<String, JMenuItem> menuItemMap, 
														final HashMap<String, AbstractAction> menuActionsMap){
	JTIMenu helpMenu = new JTIMenu(mApp.getResourceManager(), resourceKey);

	JTIMenuItem helpItem = new JTIMenuItem(menuActionsMap.get("action.help"));

	JTIMenuItem activateItem = new JTIMenuItem(menuActionsMap.get("action.activate"));

	JTIMenuItem updateLicenseItem = new JTIMenuItem(menuActionsMap.get("action.updateLicense"));

	JTIMenuItem registerItem = new JTIMenuItem(menuActionsMap.get("action.register"));

	JTIMenuItem downloadGuidebookItem = new JTIMenuItem(menuActionsMap.get("action.guideBook"));

	JTIMenuItem educationTIComItem = new JTIMenuItem(menuActionsMap.get("action.educationAtTI"));

	JTIMenuItem activitiesExchangeItem = new JTIMenuItem(menuActionsMap.get("action.activitiesExchange"));

	JTIMenuItem runDiagnosticsToolItem = new JTIMenuItem(menuActionsMap.get("action.runDiagnosticsTool"));

	JTIMenuItem checkSoftwareUpdatesItem = new JTIMenuItem(menuActionsMap.get("action.checkSoftwareUpdates"));

	JTIMenuItem aboutItem = new JTIMenuItem(menuActionsMap.get("action.about"));
	// The action's own name is replaced by the looked-up text plus a space and the product title;
	// the tooltip is built the same way.
	aboutItem.setText(MessageUtils.lookupMessage("action.about.text") + " "
			+ ProductConfig.getAppTitle());
	aboutItem.setToolTipText(MessageUtils.lookupMessage("action.about.desc")
			+ " " + ProductConfig.getAppTitle());

	JTIMenuItem welcomeItem = new JTIMenuItem(menuActionsMap.get("action.welcome"));

	JTIMenuItem knowledgeBaseItem = new JTIMenuItem(menuActionsMap.get("action.knowledgeBase"));

    // On Mac this mutates the shared help action, so its accelerator appears on helpItem even
    // though the item was built earlier.
    if(PlatformManagement.isMac()){
    	// Mac: bind the help action to the question mark accelerator
    	initMacHelpAccelerator(mApp.getMainFrame().getRootPane(), menuActionsMap.get("action.help"));
        }
    helpMenu.add(helpItem);
    helpMenu.add(activateItem);

	// All three conditions must hold; otherwise the update-license item is built and recorded but
	// never shown.
	if (ProductConfig.isLaptopEnabled()
			&& ApplWrapper.isLicenseCheckEnabled()
			&& Application.getINSTANCE().license().isPaidVersion()) {
		helpMenu.add(updateLicenseItem);
	}

	// Any one of the three license flags is enough to add the submenu, and only when license
	// checking is enabled.
	if (ApplWrapper.isLicenseCheckEnabled()) {
		if (mApp.getParentApp().license().isPaidSubsriptionLicense()
				|| mApp.getParentApp().license().isPaidBorrowedLicense()
				|| mApp.getParentApp().license().isAllowBorrowLicense()) {
			// Show and Manage Subscriptions
			helpMenu.add(manageSubscriptionsSubMenu(menuItemMap, menuActionsMap));
		}
	}
	helpMenu.addSeparator();
	helpMenu.add(registerItem);
    helpMenu.addSeparator();
    helpMenu.add(downloadGuidebookItem);
    helpMenu.addSeparator();
    helpMenu.add(educationTIComItem);
    helpMenu.add(activitiesExchangeItem);
    // The check is case-insensitive on the locale prefix, so "en_US" or "EN" show the knowledge
    // base item while "fr_FR" does not.
    if (UserPropertyManagement.getLocale().toLowerCase().startsWith("en")) {
        helpMenu.add(knowledgeBaseItem);
    }
    helpMenu.addSeparator();
    helpMenu.add(runDiagnosticsToolItem);
    helpMenu.addSeparator();
    helpMenu.add(checkSoftwareUpdatesItem);

    // Handheld OS Updates menu item
    if (!ProductConfig.isLaptopEnabled()) {
		// This item exists only when the laptop product is disabled, so it is created and recorded
		// here rather than with the other items. Its icon is cleared.
		JTIMenuItem checkHandheldOSUpdatesItem = new JTIMenuItem(menuActionsMap.get("action.checkHandheldOSUpdates"));
        checkHandheldOSUpdatesItem.setIcon(null);
        helpMenu.add(checkHandheldOSUpdatesItem);
		menuItemMap.put("action.checkHandheldOSUpdates", checkHandheldOSUpdatesItem);
    }
    helpMenu.addSeparator();
    // On Mac the About item is left out of this menu, but it is still recorded in the map below.
    if (!PlatformManagement.isMac()) {
        helpMenu.add(aboutItem);
    }
    helpMenu.add(welcomeItem);
    
	//add the new menuitems to the menuItemMap for external use
	menuItemMap.put("action.help", helpItem);
	// These puts, together with the one for help just above, record every item created at the top,
	// including ones the conditions kept out of the menu. A caller finding a key in the map cannot
	// assume the item is visible.
	menuItemMap.put("action.activate", activateItem);
	menuItemMap.put("action.updateLicense", updateLicenseItem);
	menuItemMap.put("action.register", registerItem);
	menuItemMap.put("action.guideBook", downloadGuidebookItem);
	menuItemMap.put("action.about", aboutItem);
	menuItemMap.put("action.educationAtTI", educationTIComItem);
	menuItemMap.put("action.activitiesExchange", activitiesExchangeItem);
	menuItemMap.put("action.knowledgeBase", knowledgeBaseItem);
	menuItemMap.put("action.runDiagnosticsTool", runDiagnosticsToolItem);
	menuItemMap.put("action.checkSoftwareUpdates", checkSoftwareUpdatesItem);
	menuItemMap.put("action.welcome", welcomeItem);
	
	return helpMenu;
}

/**
 * The menu shows Cmd plus the '?' character, but the real key code, with and without shift, is
 * bound in the root pane's input map so either key press fires help.
 */
private static void initMacHelpAccelerator(JComponent parentPane, AbstractAction helpAction) {
	// The question mark key string is localized and may carry inline language tags.
	final Character displayableMacAccel = new Character('?');
	String keyString = MessageUtils.lookupMessage("key.question_mark") ;
	 //remove the lang tags for keystroke string
	String newKeyString= keyString.replaceAll("@\\[en\\]@", "");
	
    // The cleaned string must parse as a KeyStroke description; if it does not, getKeyStroke
    // returns null and getKeyCode throws.
    final int realMacAccel = KeyStroke.getKeyStroke(newKeyString).getKeyCode();
    // The menu shortcut mask is the platform's menu modifier, Command on Mac.
    final int menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

    // For the menu
    final KeyStroke displayableMacAccelKey = KeyStroke.getKeyStroke(displayableMacAccel, menuShortcutMask);

    // Without shift
    final KeyStroke realMacAccelKey = KeyStroke.getKeyStroke(realMacAccel, menuShortcutMask);

    // With shift
    final KeyStroke realMacAccelKey2 = KeyStroke.getKeyStroke(realMacAccel,
            menuShortcutMask | InputEvent.SHIFT_MASK);

    // This character-based stroke is used only for what the menu displays. The two code-based
    // strokes below do the actual binding.
    helpAction.putValue(Action.ACCELERATOR_KEY, displayableMacAccelKey);

    // Using the ancestor-of-focused map makes the bindings fire whenever any component inside the
    // root pane has focus.
    final InputMap inputMap = parentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(realMacAccelKey, helpAction);
    inputMap.put(realMacAccelKey2, helpAction);
    // The action object serves as its own key in the action map, matching the values just put in
    // the input map.
    parentPane.getActionMap().put(helpAction, helpAction);
	}

/**
 * Constructs the Manage Subscriptions submenu , input from both maps.
 * 
 * @return JMenu.
 */
private JTIMenu manageSubscriptionsSubMenu(HashMap<String, JMenuItem> menuItemMap, final HashMap<String, AbstractAction> menuActionsMap) {

	JTIMenu manageSubscriptionsSubMenu = new JTIMenu(mApp.getResourceManager(),
			"menu.manageSubscriptions");

	// The submenu itself is recorded in the map under its menu key, alongside the action keys.
	menuItemMap.put("menu.manageSubscriptions", manageSubscriptionsSubMenu);
	 
    mApp.getMainFrame().getRootPane().getInputMap().put(KeyStroke.getKeyStroke("alt menu.manageSubscriptions.mnemonic"), manageSubscriptionsSubMenu);

	// A paid subscription license adds purchase and reminder items. If borrowing also applies, the
	// borrow item follows them in the same submenu.
	if (mApp.getParentApp().license().isPaidSubsriptionLicense()) {
		JTIMenuItem purchaseNowItem = new JTIMenuItem(menuActionsMap.get("action.purchaseNow"));
		JTIMenuItem reminderSettingsItem = new JTIMenuItem(menuActionsMap.get("action.reminderSettings"));

		manageSubscriptionsSubMenu.add(purchaseNowItem);
		manageSubscriptionsSubMenu.add(reminderSettingsItem);

		menuItemMap.put("action.purchaseNow", purchaseNowItem);
		menuItemMap.put("action.reminderSettings", reminderSettingsItem);
	}

	// Either borrowing flag adds the borrow/return item. These items are recorded only when they
	// are added.
	if (mApp.getParentApp().license().isAllowBorrowLicense() || mApp.getParentApp().license().isPaidBorrowedLicense()) {
		JTIMenuItem borrowReturnLicenseItem = new JTIMenuItem(menuActionsMap.get("action.license"));
		manageSubscriptionsSubMenu.add(borrowReturnLicenseItem);

		menuItemMap.put("action.license", borrowReturnLicenseItem);
	}

	return manageSubscriptionsSubMenu;
}
}
