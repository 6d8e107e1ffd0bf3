/*
 * Builds the right-click menu and keeps its actions enabled or disabled for a table of files on
 * the computer. The constructor builds the popup from an ordered list of action ids, installs it,
 * and then pushes the current enabled states to the action manager. getActionList returns the
 * shared base list, or in the classroom edition a cached copy with one extra id appended at the
 * end. updateActionState maps each action id to a flag from the inherited checks and passes the
 * whole map to the action manager in one call.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.phoenix.app.ProductConfig;

import java.util.Hashtable;
import java.util.logging.Logger;

public class ComputerTreeTable extends FileTreeTable implements MyFilesMyContentPaneActionsInterface
{
	private static final long serialVersionUID = 1L;
	protected static final Logger LOG = Logger.getLogger("ComputerTreeTable");


	/**
	 * Menu order follows this array; the "separator" and "subMenu.LB" entries are handled by
	 * ContentPaneMenu, not by this class, and the other ids must match ids known to the action
	 * manager.
	 */
	String[] actionsComputerContent = { "action.myfiles.openSelected", "separator", "action.myfiles.copy",
			"action.myfiles.paste", "action.myfiles.delete", "action.myfiles.contentPane.refresh",
			"action.myfiles.contentPane.rename", "separator", 
			"action.myfiles.contentPane.upLevel", "action.myfiles.newFolder",
			"action.myfiles.createShortcut", 
			"separator",						
			"subMenu.LB", "subMenu.LB.action.myfiles.newLB", "subMenu.LB.action.myfiles.contentPane.createLessonBundleFromSelected",
			"subMenu.LB.action.myfiles.addToLB", "subMenu.LB.action.myfiles.packageLB", "separator",
			"action.myfiles.saveSelectedToTT" };

	
	public ComputerTreeTable(GenericTreeTableModel treeTableModel, MyFilesApplication mApp,
			ContentPaneManager contentPaneManager, BaseContentPanel baseConentPane)
	{
		super(treeTableModel, mApp, contentPaneManager, baseConentPane);
		// The menu must exist before it is installed, and states are pushed last so the items
		// match the selection when the table first appears.
		popupRow = popupRow();
		this.setComponentPopupMenu(popupRow);
		updateActionState();
	}

	@Override
	public ContentPaneMenu popupRow()
	{
		return new ContentPaneMenu((MyFilesActionManager) this.mApp.getActionManager(), getActionList(),
				getResourceManagement());
	}

	private String[] actionListCE = null;

	/**
	 * The base array has 19 entries, so the classroom copy has 20 and index 19 holds the
	 * send-to-class id; the copy is built on the first call only and then reused.
	 */
	private String[] getActionList()
	{
		if (ProductConfig.isClassroomEdition())
		{
			if (actionListCE == null)
			{
				synchronized (this)
				{
					actionListCE = new String[actionsComputerContent.length + 1];
					for (int i = 0; i < actionsComputerContent.length; i++)
					{
						actionListCE[i] = actionsComputerContent[i];
					}
				}
                actionListCE[actionListCE.length - 1] = "action.navigatorws.file.sendToClass";
			}
			return actionListCE;
		}

		return actionsComputerContent;
	}

	@Override
	public void updateActionState()
	{
		// Keys are plain action ids, including some that are not in the menu list, so one update
		// covers actions shown elsewhere too; saveSelected is always sent as disabled.
		Hashtable<String, Boolean> actionsMap = new Hashtable<String, Boolean>();
		actionsMap.put("action.myfiles.openSelected", isOpenSelectedEnabled());
		actionsMap.put("action.myfiles.copy", isCopyEnabled());
		actionsMap.put("action.myfiles.paste", isPasteEnabled());
		actionsMap.put("action.myfiles.delete", isDeleteEnabled());
		actionsMap.put("action.myfiles.contentPane.refresh", isRefreshEnabled());
		actionsMap.put("action.myfiles.contentPane.rename", isRenameEnabled());
		actionsMap.put("action.myfiles.contentPane.upLevel", isUpLevelEnabled());
		actionsMap.put("action.myfiles.newFolder", isNewFolderEnabled());
		actionsMap.put("action.myfiles.createShortcut", isCreateShortcutEnabled());
		actionsMap.put("action.myfiles.newLB", isNewLessonBundleEnabled());
		actionsMap.put("action.myfiles.contentPane.createLessonBundleFromSelected", isCreateLBFromSelected());
		actionsMap.put("action.myfiles.addToLB", isAddToLessonBundleEnabled());
		actionsMap.put("action.myfiles.packageLB", isPackageLessonBundleEnabled());
		actionsMap.put("action.myfiles.sendToHH", isSendSelectedToTTEnable());
		// The sendToHH action and the saveSelectedToTT action share one check, so they are always
		// enabled or disabled together.
		actionsMap.put("action.myfiles.saveSelectedToTT", isSendSelectedToTTEnable());
		actionsMap.put("action.myfiles.saveSelected", false);
		actionsMap.put("action.myfiles.selectAll", isDeselectAllEnabled());
		if (ProductConfig.isClassroomEdition())
		{
		    // Only the classroom edition has this action; it is looked up by id and cast, and the
		    // action itself decides whether the selection and session allow sending.
		    actionsMap.put("action.navigatorws.file.sendToClass",((SendSelectedFilesAction)mApp.getActionManager().getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());
		}
		
		myFilesActionManager.updateActions(actionsMap);
	}

}
