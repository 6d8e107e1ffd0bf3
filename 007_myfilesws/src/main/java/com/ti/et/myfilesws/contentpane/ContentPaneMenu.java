/*
 * Builds a right-click popup menu from an ordered array of action keys. Each key becomes a
 * separator, a Lesson Bundle submenu or a submenu entry, or a menu item that wraps an action
 * fetched from the action manager. Each item or submenu is given a component name for automated
 * testing, looked up in a static map, with the raw key used when the map has no entry. A popup
 * listener copies each top-level item's action enabled state onto the item just before the menu
 * shows. Submenu entries are added only when resource management is present and the "subMenu.LB"
 * key has already appeared earlier in the array.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ContentPaneMenu extends JPopupMenu {

	private static final long serialVersionUID = -2779025298392624542L;
	/**
	 * Source of the actions that back the menu items; used both in the constructor and for submenu
	 * entries.
	 */
	private MyFilesActionManager mActionManager;
	/**
	 * When null, every key starting with "subMenu.LB" is dropped, because addLessonBundleSubMenu
	 * adds nothing.
	 */
	private IResourceManagement mResouceManagement;
	/**
	 * Set when the bare "subMenu.LB" key is processed; later prefixed keys add their actions here.
	 */
	private JMenu mLBSubMenu;
	/**
	 * Prefix for Lesson Bundle keys. A child key is this prefix, a dot, then the action key, e.g.
	 * "subMenu.LB.action.myfiles.newLB".
	 */
	private static String strLBSubMenu = "subMenu.LB";
	// Logger object.
	protected static final Logger LOG = Logger.getLogger(ContentPaneMenu.class
			.getSimpleName());

	/***
	 * Keys used for automated testing of buttons.
	 */

	/** Open Action */
	public static final String AUT_BTN_CONTENT_OPT_OPEN = "butnContentOptOpen";

	/** Copy Action */
	public static final String AUT_BTN_CONTENT_OPT_COPY = "butnContentOptCopy";

	/** Paste Action */
	public static final String AUT_BTN_CONTENT_OPT_PASTE = "butnContentOptPaste";

	/** Delete Action */
	public static final String AUT_BTN_CONTENT_OPT_DELETE = "butnContentOptDelete";

	/** Refresh Action */
	public static final String AUT_BTN_CONTENT_OPT_REFRESH = "butnContentOptRefresh";

	/** Rename Action */
	public static final String AUT_BTN_CONTENT_OPT_RENAME = "butnContentOptRename";

	/** Create Shortcut Action */
	public static final String AUT_BTN_CONTENT_OPT_CREATE_SHORTCUT = "butnContentOptCreateShortcut";

	/** Lesson Bundle Sub Menu */
	public static final String AUT_BTN_CONTENT_OPT_LB = "butnContentOptLessonBundles";

	/**
	 * This corresponds to Create Lesson Bundle Action under Lesson Bundle Sub
	 * Menu
	 */
	public static final String AUT_BTN_CONTENT_OPT_LB_NEW = "butnContentOptNewLB";

	/**
	 * This corresponds to Create Lesson Bundle from Selected Action under
	 * Lesson Bundle Sub Menu
	 */
	public static final String AUT_BTN_CONTENT_OPT_LB_FROM_SEL = "butnContentOptCreateLBFromSelected";

	/**
	 * This corresponds to Add to Lesson Bundle Action under Lesson Bundle Sub
	 * Menu
	 */
	public static final String AUT_BTN_CONTENT_OPT_LB_ADD = "butnContentOptAddFilesToLB";

	/**
	 * This corresponds to Package Lesson Bundle Action under Lesson Bundle Sub
	 * Menu
	 */
	public static final String AUT_BTN_CONTENT_OPT_LB_PKG = "butnContentOptPackageLB";

	/**
	 * This corresponds to Send to Handheld Action
	 */
	public static final String AUT_BTN_CONTENT_OPT_LB_SEND_HH = "butnContentOptSendToHH";

	/** Up Level Action */
	public static final String AUT_BTN_CONTENT_OPT_UP_LEVEL = "butnContentOptUp";

	/** New Folder Action */
	public static final String AUT_BTN_CONTENT_OPT_NEW_FOLDER = "butnContentOptNewFolder";

	/** Open Link Action */
	public static final String LINKS_BTN_OPEN_LINK = "butnContentOptOpenLink";

	/** Add to Links Action */
	public static final String LINKS_BTN_ADD_NEW_LINK = "butnContentOptAddNewLink";

	/** Remove Link Action */
	public static final String LINKS_BTN_REMOVE_LINK = "butnContentOptRemoveLink";

	/** Edit Link Action */
	public static final String LINKS_BTN_EDIT_LINK = "butnContentOptEditLink";

	/** Move Link to Top Action */
	public static final String LINKS_BTN_MOVE_TO_TOP = "butnContentOptMoveToTop";

	/** Move Link Up */
	public static final String LINKS_BTN_MOVE_UP = "butnContentOptMoveUp";

	/** Move Link Down */
	public static final String LINKS_BTN_MOVE_DOWN = "butnContentOptDown";

	/** Move Link to Bottom */
	public static final String LINKS_BTN_MOVE_TO_BOTTOM = "butnContentOptMoveToBottom";

	/** Install OS Field */
	public static final String CH_BTN_INSTALL_OS = "butnContentOptInstallHHOS";

	/** Check Handheld Update Button Field */
	public static final String CH_BTN_HANDHELD_UPDATE = "butnContentOptCheckForHHOSUpdate";

	/**
	 * Maps action keys to the component names set on menu items; keys with no entry fall back to
	 * the key itself.
	 */
	private static final HashMap<String, String> mapActionKeyName = new HashMap<String, String>();

	static {
		mapActionKeyName.put("action.myfiles.openSelected",
				AUT_BTN_CONTENT_OPT_OPEN);
		mapActionKeyName.put("action.myfiles.copy", AUT_BTN_CONTENT_OPT_COPY);
		mapActionKeyName.put("action.myfiles.paste", AUT_BTN_CONTENT_OPT_PASTE);
		mapActionKeyName
				.put("action.myfiles.delete", AUT_BTN_CONTENT_OPT_DELETE);
		mapActionKeyName.put("action.myfiles.contentPane.refresh",
				AUT_BTN_CONTENT_OPT_REFRESH);
		mapActionKeyName.put("action.myfiles.contentPane.rename",
				AUT_BTN_CONTENT_OPT_RENAME);
		mapActionKeyName.put("action.myfiles.createShortcut",
				AUT_BTN_CONTENT_OPT_CREATE_SHORTCUT);
		// The submenu itself is keyed by the bare prefix, with no action part.
		mapActionKeyName.put(strLBSubMenu, AUT_BTN_CONTENT_OPT_LB);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.newLB",
				AUT_BTN_CONTENT_OPT_LB_NEW);
		mapActionKeyName.put(strLBSubMenu
				+ ".action.myfiles.contentPane.createLessonBundleFromSelected",
				AUT_BTN_CONTENT_OPT_LB_FROM_SEL);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.addToLB",
				AUT_BTN_CONTENT_OPT_LB_ADD);
		mapActionKeyName.put(strLBSubMenu + ".action.myfiles.packageLB",
				AUT_BTN_CONTENT_OPT_LB_PKG);
		mapActionKeyName.put("action.myfiles.saveSelectedToTT",
				AUT_BTN_CONTENT_OPT_LB_SEND_HH);
		mapActionKeyName.put("action.myfiles.contentPane.upLevel",
				AUT_BTN_CONTENT_OPT_UP_LEVEL);
		mapActionKeyName.put("action.myfiles.newFolder",
				AUT_BTN_CONTENT_OPT_NEW_FOLDER);
		mapActionKeyName.put("action.myfiles.myLinks.openLink",
				LINKS_BTN_OPEN_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.addLink",
				LINKS_BTN_ADD_NEW_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.removeLink",
				LINKS_BTN_REMOVE_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.editLink",
				LINKS_BTN_EDIT_LINK);
		mapActionKeyName.put("action.myfiles.myLinks.moveLinkToTop",
				LINKS_BTN_MOVE_TO_TOP);
		mapActionKeyName
				.put("action.myfiles.myLinks.moveupLink", LINKS_BTN_MOVE_UP);
		mapActionKeyName.put("action.myfiles.myLinks.movedownLink",
				LINKS_BTN_MOVE_DOWN);
		mapActionKeyName.put("action.myfiles.myLinks.moveLinkToBottom",
				LINKS_BTN_MOVE_TO_BOTTOM);
		mapActionKeyName
				.put("action.myfiles.installOS", CH_BTN_INSTALL_OS);
		mapActionKeyName
				.put("action.myfiles.checkHandheldOSUpdates", CH_BTN_HANDHELD_UPDATE);
	}

	public ContentPaneMenu(MyFilesActionManager actionManager, String[] actions) {
		// With no resource management, any Lesson Bundle keys in the array produce no submenu.
		this( actionManager, actions, null);
	}

	public ContentPaneMenu(MyFilesActionManager actionManager,
			String[] actions, IResourceManagement resourceManagement) {
		mActionManager = actionManager;
		mResouceManagement = resourceManagement;
		addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuCanceled(PopupMenuEvent arg0) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
				// Only direct children are visited, so actions inside the Lesson Bundle submenu
				// are not synced here. The submenu has no action, so the null check skips it.
				for (MenuElement e : getSubElements()) {
					if (e instanceof JMenuItem
							&& ((JMenuItem) e).getAction() != null)
						((JMenuItem) e).setEnabled(((JMenuItem) e).getAction()
								.isEnabled());
				}
				// Reinstalls the look-and-feel delegate for the popup after the enabled states
				// change.
				updateUI();
			}
		});
		// A null array yields an empty menu that still has the listener attached.
		if (actions != null) {
			for (String actionName : actions) {
				// Matched case-insensitively, so "Separator" also works.
				if (actionName.equalsIgnoreCase("separator")) {
					addSeparator();
				} else if(actionName.startsWith("subMenu")){
					if(actionName.startsWith(strLBSubMenu)){
						addLessonBundleSubMenu(actionName, mResouceManagement);
					}
				} else {
					
					// When the manager returns null for an unknown key, the else branch below logs
					// it and no item is added.
					MasterBaseAbstractAction action = mActionManager
							.getAction(actionName);

					// The saveSelectedToTT action is not offered on laptop.
					if (ProductConfig.isLaptopEnabled()) {
						// Forcing null here sends this key to the SEVERE "Action not found" log on
						// laptop builds.
						if ("action.myfiles.saveSelectedToTT".equals(actionName)) {
							action = null;
						}
					}
					
					if (action != null) {
						// The item takes its text and enabled state from the action; its name
						// comes from the test-key map.
						JMenuItem menuItem = new JMenuItem(action);
						menuItem
								.setName(mapActionKeyName.get(actionName) != null ? mapActionKeyName
										.get(actionName)
										: actionName);
						add(menuItem);
					} else {
						// Logged but not fatal; the remaining keys are still processed in order.
						LOG.log(Level.SEVERE, "Action not found " + actionName);
					}
				}
			}
		}
	}

	/**
	 * Adds the Lesson Bundle sub menu, or adds an action to it.
	 */
	private JMenu addLessonBundleSubMenu(String actionName, IResourceManagement resouceManagement) {
		// The parameter is not consulted; the field set in the constructor decides whether
		// anything is added.
		if (mResouceManagement != null) {
			// The exact prefix creates the submenu, labelled from a resource message, at the
			// current position in the popup.
			if (actionName.equals(strLBSubMenu)) {
				String mLessonBundle = mResouceManagement
						.lookupMessage("action.myfiles.contentPane.lessonBundles.text");
				mLBSubMenu = new JMenu(mLessonBundle);
				mLBSubMenu
						.setName(mapActionKeyName.get(actionName) != null ? mapActionKeyName
								.get(actionName)
								: actionName);
				this.add(mLBSubMenu);
			} else if(mLBSubMenu!= null) {
				// Strips the prefix and its dot: "subMenu.LB" is 10 characters, so substring(11)
				// turns "subMenu.LB.action.myfiles.addToLB" into "action.myfiles.addToLB".
				String actualActionName = actionName.substring(strLBSubMenu.length()+1);
				JMenuItem menuItem = new JMenuItem(mActionManager.getAction(actualActionName));
				menuItem.setName(mapActionKeyName.get(actualActionName) != null ? mapActionKeyName.get(actualActionName) : actualActionName);
				// JMenu.add(Action) builds its own menu item from the action, and that item is
				// what appears in the submenu.
				mLBSubMenu.add(mActionManager.getAction(actionName.substring(strLBSubMenu.length()+1)));
			}
			// Both paths return null; callers rely only on the side effect on the menu.
			return null;
		}
		return null;
	}

}
