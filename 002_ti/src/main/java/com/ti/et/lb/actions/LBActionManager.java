/*
 * Maps the My Files content-pane action interface onto the lesson bundle actions. All state is
 * static and shared by every instance: the action map, the focus manager, the current LBContainer
 * and the My Files action manager. Each constructor call replaces the map with an empty one and
 * replaces both manager references. setFocus must run before getSelection, because the selection
 * is read from the container it stores. doDelete, doNewLessonBundle, doOpenSelected,
 * doSaveSelectedToTT and doSendToConnectedHandhelds each run the action stored under a key. The is
 * methods either return a fixed value or ask the keyed action.
 */
package com.ti.et.lb.actions;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * LBActionManager of Lesson Bundle workspace. Completely re-implemention for
 * MyFilesMyContentPaneActionsInterface
 * 
 */
public class LBActionManager extends JComponent implements ILBActionManager,
		MyFilesMyContentPaneActionsInterface {

	private static final long serialVersionUID = 1L;

	// List of action support by Lesson Bundle View
	private static HashMap<String, ILessonBundleAction> sLBActions;
	private static MyFilesFocusManager sFocusManager;
	private static LBContainer sLBContainer;
	public static IActionManager sMyFilesActionManager;
	
	private static final Logger LOGGER = Logger.getLogger(LBActionManager.class.getName());

	public LBActionManager(MyFilesFocusManager focusManager,
			IActionManager myFilesActionManager) {
		// The map starts empty. It must be filled, through setActions or the map from getActions,
		// under LB_DELETE_ACTION, LB_CREATE_BUNDLE, LB_OPEN_ACTION and LB_SEND_TO_CONNECTED.
		// Otherwise getLBAction returns null and the methods using those keys throw
		// NullPointerException.
		sLBActions = new HashMap<String, ILessonBundleAction>();
		sFocusManager = focusManager;
		sMyFilesActionManager = myFilesActionManager;
	}

	public HashMap<String, ILessonBundleAction> getActions() {
		return sLBActions;
	}

	public void setActions(HashMap<String, ILessonBundleAction> actions) {
		sLBActions = actions;
	}

	public ILessonBundleAction getLBAction(String key) {
		return sLBActions.get(key);
	}

	/**
	 * Swing actions come from the My Files action manager, not from the lesson bundle map, so the
	 * key here is a My Files action key.
	 */
	public Action getAction(String key) {
		return sMyFilesActionManager.getAction(key);
	}

	@Override
	public Object[] getSelection() {

		// Each selected entry is wrapped in a new LessonBundleChildFile, so two selected files
		// give a two-element array. The result is never empty: with nothing selected it holds one
		// LessonBundleHostFile. Actions that test the first element rely on this.
		if (sLBContainer.getSelectedFiles().length > 0) {
			IFile[] selection = new IFile[sLBContainer.getSelectedFiles().length];
			for (int i = 0; i < selection.length; i++) {
				selection[i] = new LessonBundleChildFile(
						sLBContainer.getSelectedFiles()[i]);
			}
			return selection;
		} else {
			// Nothing selected inside the bundle: the bundle itself is the selection
			return new IFile[] { new LessonBundleHostFile(new File(
					sLBContainer.getBundle().getFullPath())) };
		}

	}

	/**
	 * Stores the container shared by all instances and registers this manager as the focused
	 * component. Later selection queries then read from this container.
	 */
	public void setFocus(LBContainer container) {
		sLBContainer = container;
		sFocusManager.setCurrentFocusedComponent(this);
	}

	public void doAddLink() {

	}

	public void doAddToLessonBundle() {

	}

	public void doCopy() {

	}

	public void doCreateShortcut() {

	}

	public void doDelete() {
			try {
				// Any exception from the action is logged at SEVERE and swallowed, so the caller
				// sees no failure.
				getLBAction("LB_DELETE_ACTION").doAction();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Lesson Bundle delete action", e);
			}
		
	}

	public void doNewFolder() {

	}

	public void doNewLessonBundle() {
			try {
				getLBAction("LB_CREATE_BUNDLE").doAction();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Lesson Bundle open action error", e);
			}
	}

	public void doOpenSelected() {
			try {
				getLBAction("LB_OPEN_ACTION").doAction();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Lesson Bundle open action error", e);
			}
	}

	public void doPackageLessonBundle() {

	}

	public void doPaste() {

	}

	public void doRefresh() {

	}

	public void doRename() {

	}

	public void doSaveSelected() {

	}

	/**
	 * Runs the same LB_SEND_TO_CONNECTED action as doSendToConnectedHandhelds.
	 */
	public void doSaveSelectedToTT() {
			try {
				getLBAction("LB_SEND_TO_CONNECTED").doAction();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Lesson Bundle open action error", e);
			}
	}

	public void doSaveToHanheld() {

	}

	public void doSendToConnectedHandhelds() {
			try {
				getLBAction("LB_SEND_TO_CONNECTED").doAction();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Lesson Bundle send to connected error", e);
			}
	}

	public void doUpLevel() {

	}

	public boolean isAddLinkEnabled() {
		return false;
	}

	public boolean isAddToLessonBundleEnabled() {
		return false;
	}

	public boolean isCopyEnabled() {
		return false;
	}

	public boolean isCreateShortcutEnabled() {
		return false;
	}

	public boolean isDeleteEnabled() {
		// The delete action always reports true.
		return getLBAction("LB_DELETE_ACTION").isEnabled();
	}

	public boolean isNewFolderEnabled() {
		return false;
	}

	public boolean isNewLessonBundleEnabled() {
		return false;
	}

	public boolean isOpenSelectedEnabled() {
		return getLBAction("LB_OPEN_ACTION").isEnabled();
	}

	public boolean isPackageLessonBundleEnabled() {
		return true;
	}

	public boolean isPasteEnabled() {
		return false;
	}

	public boolean isRefreshEnabled() {
		return false;
	}

	public boolean isRenameEnabled() {
		return false;
	}

	public boolean isSaveSelectedEnabled() {
		return false;
	}

	public boolean isSaveSelectedToTTEnabled() {
		return false;
	}

	public boolean isSaveToHanheldEnabled() {
		return false;
	}

	public boolean isSendToConnectedHandheldsEnabled() {
		return false;
	}

	public boolean isUpLevelEnabled() {
		return false;
	}

	public void doCreateLBFromSelected() {

	}

	public boolean isCreateLBFromSelected() {
		// The LB_CREATE_BUNDLE action decides, based on the current perspective and the first
		// selected item.
		return getLBAction("LB_CREATE_BUNDLE").isEnabled();
	}

	public boolean isSendSelectedToTTEnable() {
		return getLBAction("LB_SEND_TO_CONNECTED").isEnabled();
	}

	public void doSelectAll() {
		
	}

	public void doDeselectAll() {
		
	}

	public boolean isDeselectAllEnabled() {
		return false;
	}

	public boolean isSelectAllEnabled() {
		return false;
	}

}
