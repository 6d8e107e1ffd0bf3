/*
 * Tree table for the handheld content pane. It builds its right-click menu from a fixed list of
 * action ids and reports which of those actions are enabled. The constructor installs the popup
 * and then computes the first set of states. updateActionState gathers one boolean per action id
 * into a map, adds the send-to-class state only in the classroom edition, and passes the map to
 * myFilesActionManager. Opening is allowed for a selection of only files, or for exactly one
 * folder selected alone.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.IFileView;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.phoenix.app.ProductConfig;

import java.util.Hashtable;
import java.util.logging.Logger;

public class HHTreeTable extends FileTreeTable implements MyFilesMyContentPaneActionsInterface, IFileView {

    private static final long serialVersionUID = 1L;
    protected static final Logger LOG = Logger.getLogger(HHTreeTable.class.toString());
    /**
     * Action ids in menu order; the "separator" entries are not actions and get no state in
     * updateActionState.
     */
    String[] actionsHHContent = new String[]{
            "action.myfiles.openSelected",
            "separator",
            "action.myfiles.saveSelected",
            "separator",
            "action.myfiles.copy",
            "action.myfiles.paste",
            "action.myfiles.delete",
            "action.myfiles.contentPane.refresh",
            "action.myfiles.contentPane.rename",
            "separator",
            "action.myfiles.contentPane.upLevel",
            "action.myfiles.newFolder",
            "separator",
            "action.myfiles.sendToHH",
            "action.myfiles.sendToClass",
            "separator",
            "action.myfiles.installOS",
            "action.myfiles.checkHandheldOSUpdates"};

    /**
     * @param treeTableModel
     * @param mApp
     * @param contentPaneManager
     * @param bcp
     */
    public HHTreeTable(GenericTreeTableModel treeTableModel, MyFilesApplication mApp, ContentPaneManager contentPaneManager, BaseContentPanel bcp) {
        super(treeTableModel, mApp, contentPaneManager, bcp);
        // The popup is built after super so mApp is set, and action states are computed only once
        // the menu exists.
        popupRow = popupRow();
        setComponentPopupMenu(popupRow);
        updateActionState();
    }


    public ContentPaneMenu popupRow() {
        return new ContentPaneMenu((MyFilesActionManager) mApp.getActionManager(), actionsHHContent);
    }


    @Override
    public void updateActionState() {
        Hashtable<String, Boolean> actionStates = new Hashtable<String, Boolean>();
        actionStates.put("action.myfiles.openSelected", isOpenSelectedEnabled());
        actionStates.put("action.myfiles.saveSelected", isSaveSelectedEnabled());
        actionStates.put("action.myfiles.copy", isCopyEnabled());
        actionStates.put("action.myfiles.paste", isPasteEnabled());
        actionStates.put("action.myfiles.delete", isDeleteEnabled());
        actionStates.put("action.myfiles.contentPane.refresh", isRefreshEnabled());
        actionStates.put("action.myfiles.contentPane.rename", isRenameEnabled());
        actionStates.put("action.myfiles.contentPane.upLevel", isUpLevelEnabled());
        actionStates.put("action.myfiles.newFolder", isNewFolderEnabled());
        actionStates.put("action.myfiles.sendToHH", isSendToConnectedHandheldsEnabled());
        // This id is not in the menu list but is still given a state, reusing the
        // send-to-handhelds check.
        actionStates.put("action.myfiles.saveSelectedToTT", isSendToConnectedHandheldsEnabled());

        // Outside the classroom edition the map has no send-to-class entry; inside it, the fetched
        // action is cast to SendSelectedFilesAction, which validates the selection and session.
        if (ProductConfig.isClassroomEdition()) {
			SendSelectedFilesAction sendSelectedFilesAction = (SendSelectedFilesAction) mApp.getActionManager().getAction("action.navigatorws.file.sendToClass");
			actionStates.put("action.navigatorws.file.sendToClass", sendSelectedFilesAction.checkForValidSelectionAndSession());
		}

        myFilesActionManager.updateActions(actionStates);
    }

    public boolean isNewFolderEnabled() {
        return true;
    }

    @Override
    public boolean isOpenSelectedEnabled() {
        // Examples: three files and no folders gives true; one folder alone gives true; one folder
        // plus one file gives false; an empty selection gives false.
        int numFolders = countFoldersSelected();
        int numItemsSelected = this.getSelectedRowCount();
        return numItemsSelected > 0 && ((numFolders == 1 && numItemsSelected == 1) || numFolders == 0);
    }

    private int countFoldersSelected() {
        int count;
        IFile[] files = this.getSelectedFiles();
        count = 0;
        // A FileManagementException ends the loop early, so the folders counted so far are
        // returned.
        try {
					for (IFile file : files) {
						if (file.isFolder()) {
							count++;
						}
					}
        } catch (FileManagementException e) {
					e.printStackTrace();
        }
        return count;
    }
}
