package com.ti.et.nspirews.controller;

import com.ti.et.app.actions.controller.AutohidePanelAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.document.actions.controller.edit.DeleteProblemAction;
import com.ti.et.document.actions.controller.file.CommProxySendToClassAction;
import com.ti.et.document.actions.controller.window.ShowApplicationMenuAction;
import com.ti.et.document.actions.controller.window.ShowMyFilesPanelAction;
import com.ti.et.document.actions.controller.window.ShowPageSorterPanelAction;
import com.ti.et.document.actions.controller.window.ShowSmartViewPanelAction;
import com.ti.et.document.actions.controller.window.ShowUtilitiesPanelAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.CopyAction;
import com.ti.et.nspirews.actions.controller.CutAction;
import com.ti.et.nspirews.actions.controller.DeleteAction;
import com.ti.et.nspirews.actions.controller.DocumentSettingsAction;
import com.ti.et.nspirews.actions.controller.NextPageAction;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.actions.controller.PasteAction;
import com.ti.et.nspirews.actions.controller.PrevPageAction;
import com.ti.et.nspirews.actions.controller.RedoAction;
import com.ti.et.nspirews.actions.controller.RenameAction;
import com.ti.et.nspirews.actions.controller.SmartViewOptionsAction;
import com.ti.et.nspirews.actions.controller.UndoAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.publisher.controller.BringToFrontAction;
import com.ti.et.phoenix.publisher.controller.SendToBackAction;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;

import java.util.Hashtable;

/**
 * The action manager of the document workspace: the document actions of ADocumentActionManager
 * plus the edit, page, panel and handheld actions of the workspace. Keys it does not hold itself
 * (exit, perspectives, help, class actions...) are answered by the main program's and the
 * classroom's action managers.
 */
public class NspireActionManager extends ADocumentActionManager {

	/**
	 * Order matters: entry i is checked against engine command CMD_ADD_PE_OPEN_DLG + i in
	 * programEditorMenuAvailability, so open is +0, new +1, view +2 and import +3.
	 */
	private static final String[] PROGRAM_EDITOR_ACTIONS = { "action.programEditorOpen", "action.programEditorNew",
			"action.programEditorView", "action.programEditorImport" };

	/** Widget actions and the native commands they stand for. */
	private static final String[] WIDGET_ACTIONS = { "action.selectWidget", "action.rearrangeWidget",
			"action.deleteWidget", "action.group", "action.ungroup" };
	/**
	 * Parallel to WIDGET_ACTIONS. Both arrays need the same length and order, because
	 * updateWidgetActions reads entry i of each.
	 */
	private static final int[] WIDGET_COMMANDS = { CommandClass.CMD_SELECT_WIDGET, CommandClass.CMD_SWAP_WIDGET,
			CommandClass.CMD_DELETE_WIDGET, CommandClass.EDIT_GROUP_CMD, CommandClass.EDIT_UNGROUP_CMD };

	/** Native commands adding a problem and a page, as insertPageAndProblemActions. */
	private static final int[] INSERT_PAGE_AND_PROBLEM_COMMANDS = { CommandClass.CMD_NEW_PROBLEM, CommandClass.CMD_NEW_CARD };

	/**
	 * All four entries are always switched together, from the single page-layout test in
	 * updateMultimediaActions.
	 */
	private static final String[] MULTIMEDIA_ACTIONS = { "action.publishView.insertVideo",
			"action.publishView.insertText", "action.webPage", "action.copyHtml" };

	private NspireApplication mNspireApp;

	/** Whether the document actions are on: they are until the workspace finds no document open. */
	private boolean documentActionsOn = true;

	private UndoAction undoAction;
	private RedoAction redoAction;
	private CutAction cutAction;
	private CopyAction copyAction;
	private PasteAction pasteAction;
	private DeleteAction deleteAction;
	private RenameAction renameAction;
	private NextPageAction nextPageAction;
	private PrevPageAction prevPageAction;
	private DeleteProblemAction deleteProblemAction;
	private DocumentSettingsAction documentSettingsAction;
	private SmartViewOptionsAction smartViewOptionsAction;
	private ShowApplicationMenuAction showApplicationMenuAction;
	private ShowPageSorterPanelAction showPageSorterPanelAction;
	private ShowSmartViewPanelAction showSmartViewPanelAction;
	private ShowUtilitiesPanelAction showUtilitiesPanelAction;
	private ShowMyFilesPanelAction showMyFilesPanelAction;
	private BringToFrontAction bringToFrontAction;
	private AutohidePanelAction autohidePanelAction;
	private SendToBackAction sendToBackAction;

	/**
	 * Order matters: the actions must exist before addActionsToVector puts them in actionsMap, and
	 * the map is filled before the command map is built.
	 */
	public NspireActionManager(NspireApplication app) {
		super(app);
		mNspireApp = app;
		initActions();
		addActionsToVector();
		initCmdToActionMap();
	}

	@Override
	public void initActions() {
		// The base actions are created first, so the assignments below replace any base action
		// held in the same field.
		super.initActions();
		undoAction = new UndoAction(mNspireApp, "action.Undo");
		redoAction = new RedoAction(mNspireApp, "action.Redo");
		cutAction = new CutAction(mNspireApp, "action.Cut");
		copyAction = new CopyAction(mNspireApp, "action.Copy");
		pasteAction = new PasteAction(mNspireApp, "action.Paste");
		deleteAction = new DeleteAction(mNspireApp, "action.Delete");
		renameAction = new RenameAction(mNspireApp, "action.Rename");
		nextPageAction = new NextPageAction(mNspireApp, "action.nextPage");
		prevPageAction = new PrevPageAction(mNspireApp, "action.prevPage");
		deleteProblemAction = new DeleteProblemAction(mNspireApp, "action.deleteProblem");
		documentSettingsAction = new DocumentSettingsAction(mNspireApp, "action.documentSettings");
		smartViewOptionsAction = new SmartViewOptionsAction(mNspireApp, "action.smartViewOptions");
		// sendToClassAction is an inherited field. It is given the CommProxySendToClassAction
		// here, which the tool bar finds by instanceof to get its button.
		sendToClassAction = new CommProxySendToClassAction(mNspireApp, "action.sendToClass");
		showApplicationMenuAction = new ShowApplicationMenuAction(mNspireApp, "action.showApplicationMenu");
		showPageSorterPanelAction = new ShowPageSorterPanelAction(mNspireApp, "action.showPageSorterPanel");
		showSmartViewPanelAction = new ShowSmartViewPanelAction(mNspireApp, "action.showSmartViewPanel");
		showUtilitiesPanelAction = new ShowUtilitiesPanelAction(mNspireApp, "action.showUtilitiesPanel");
		showMyFilesPanelAction = new ShowMyFilesPanelAction(mNspireApp, "action.showMyFilesPanel");
		bringToFrontAction = new BringToFrontAction(mNspireApp, "action.publishView.bringToFront");
		autohidePanelAction = new AutohidePanelAction(mNspireApp, "action.autohidePanel");
		sendToBackAction = new SendToBackAction(mNspireApp, "action.publishView.sendToBack");
	}

	@Override
	public void addActionsToVector() {
		// The base keys go in first, so a key put again below (such as "action.sendToClass")
		// replaces the base entry.
		super.addActionsToVector();
		actionsMap.put("action.Undo", undoAction);
		actionsMap.put("action.Redo", redoAction);
		actionsMap.put("action.Cut", cutAction);
		actionsMap.put("action.Copy", copyAction);
		actionsMap.put("action.Paste", pasteAction);
		actionsMap.put("action.Delete", deleteAction);
		actionsMap.put("action.Rename", renameAction);
		actionsMap.put("action.nextPage", nextPageAction);
		actionsMap.put("action.prevPage", prevPageAction);
		actionsMap.put("action.deleteProblem", deleteProblemAction);
		actionsMap.put("action.documentSettings", documentSettingsAction);
		actionsMap.put("action.smartViewOptions", smartViewOptionsAction);
		actionsMap.put("action.sendToClass", sendToClassAction);
		actionsMap.put("action.showApplicationMenu", showApplicationMenuAction);
		actionsMap.put("action.showPageSorterPanel", showPageSorterPanelAction);
		actionsMap.put("action.showSmartViewPanel", showSmartViewPanelAction);
		actionsMap.put("action.showUtilitiesPanel", showUtilitiesPanelAction);
		actionsMap.put("action.showMyFilesPanel", showMyFilesPanelAction);
		actionsMap.put("action.publishView.bringToFront", bringToFrontAction);
		actionsMap.put("action.autohidePanel", autohidePanelAction);
		actionsMap.put("action.publishView.sendToBack", sendToBackAction);
	}

	/**
	 * A key this manager does not hold is looked up in the main program's action manager, then in
	 * the classroom's.
	 */
	@Override
	public MasterBaseAbstractAction getAction(String key) {
		MasterBaseAbstractAction action = actionsMap.get(key);
		// Only a key missing from the map is passed on. A key that is present but maps to null is
		// answered with null here.
		if (action == null && !actionsMap.containsKey(key)) {
			Application parent = mNspireApp.getParentApp();
			// With no parent application there is nowhere to look further, and the result stays
			// null.
			IActionManager appManager = parent == null ? null : parent.getActionManager();
			if (appManager != null) {
				action = appManager.getAction(key);
			}
			// The classroom's manager is asked only when the main program's manager has no action
			// for the key.
			if (action == null && parent != null && parent.getAppDelegateManager() != null) {
				IApplication nav = parent.getAppDelegateManager().getDelegate(Application.NAV_APP);
				if (nav != null && nav.getActionManager() != null) {
					action = nav.getActionManager().getAction(key);
				}
			}
		}
		return action;
	}

	/**
	 * Brings the actions in step with the state the workspace opens in; the auto-hide action
	 * works on the perspective's left panel, which exists from now on.
	 */
	public void appDidOpen() {
		// Without a perspective the auto-hide action is left uninitialized.
		if (mNspireApp.getPerspective() != null) {
			autohidePanelAction.init(mNspireApp.getPerspective().getLeftPanel());
		}
		updateEditableActions();
		updatePrevNextPageActions();
		updateMultimediaActions();
		updateNoDocumentsOpenedActions();
	}

	/**
	 * The document actions (noDocumentsOpenedActions) are off while no document is open and come
	 * back with the first one; the page-layout ones then follow the current document.
	 */
	public void updateNoDocumentsOpenedActions() {
		boolean open = mNspireApp.getWindowCount() > 0;
		// Acts only on a change. Because the flag starts true, the first call with no window open
		// disables the document actions, while a call with windows open does nothing.
		if (open != documentActionsOn) {
			documentActionsOn = open;
			if (open) {
				enableActions(noDocumentsOpenedActions);
			} else {
				disableActions(noDocumentsOpenedActions);
			}
			// The multimedia states depend on the current document, so they are refreshed whenever
			// document actions toggle.
			updateMultimediaActions();
		}
	}

	/**
	 * Undo/redo follow the engine's command availability; cut, copy, paste, delete and rename
	 * follow the focused component.
	 */
	public void updateEditableActions() {
		Hashtable<String, Boolean> states = new Hashtable<String, Boolean>();
		states.put("action.Undo", isCmdEnabled(CommandClass.CMD_UNDO));
		states.put("action.Redo", isCmdEnabled(CommandClass.CMD_REDO));
		states.put("action.Cut", cutAction.isCutEnabled());
		states.put("action.Copy", copyAction.isCopyEnabled());
		states.put("action.Paste", pasteAction.isPasteEnabled());
		states.put("action.Delete", deleteAction.isDeleteEnabled());
		states.put("action.Rename", renameAction.isRenameEnabled());
		updateActions(states);
	}

	@Override
	public void updatePrevNextPageActions() {
		Hashtable<String, Boolean> states = new Hashtable<String, Boolean>();
		states.put("action.prevPage", isCmdEnabled(CommandClass.CMD_PREV_CARD));
		states.put("action.nextPage", isCmdEnabled(CommandClass.CMD_NEXT_CARD));
		updateActions(states);
	}

	/**
	 * Video and text boxes can be inserted, and a web page exported, only in page-layout view.
	 */
	public void updateMultimediaActions() {
		DocController wnd = mFocusManager.getCurrentDocController();
		boolean publishView = wnd != null && wnd.getDocument() != null && wnd.isPublishView();
		boolean[] states = new boolean[MULTIMEDIA_ACTIONS.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = publishView;
		}
		updateActions(MULTIMEDIA_ACTIONS, states);
	}

	/**
	 * The program editor commands (open, new, view, import) as the engine offers them.
	 */
	public void programEditorMenuAvailability() {
		boolean[] states = new boolean[PROGRAM_EDITOR_ACTIONS.length];
		for (int i = 0; i < states.length; i++) {
			// Sub-command of CMD_ADD_WIDGET. For example, i = 2 ("action.programEditorView") asks
			// about CMD_ADD_PE_OPEN_DLG + 2.
			states[i] = isCmdEnabled(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_PE_OPEN_DLG + i);
		}
		updateActions(PROGRAM_EDITOR_ACTIONS, states);
	}

	/**
	 * View mode and scaling cannot be changed while the handheld is shown alone.
	 */
	public void updateHandheldOnlyActions() {
		NspireEmulatorDevice device = mNspireApp.getEmulatorDevice();
		// Without an emulator device the view is treated as not handheld-only.
		boolean handheldOnly = device != null && device.getSwitchingPanel().isHandheldOnly();
		boolean enable = !handheldOnly && mNspireApp.getWindowCount() > 0;
		// The two key lists are joined into one, all given the same state. For example, 3 mode
		// keys and 2 scaling keys give 5 keys, with the scaling ones from index 3.
		String[] keys = new String[docModeActions.length + docModeScalingActions.length];
		System.arraycopy(docModeActions, 0, keys, 0, docModeActions.length);
		System.arraycopy(docModeScalingActions, 0, keys, docModeActions.length, docModeScalingActions.length);
		boolean[] states = new boolean[keys.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = enable;
		}
		updateActions(keys, states);
	}

	/**
	 * Printing needs an open document.
	 */
	public void updatePrintAction() {
		updateActions(new String[] { "action.print" }, new boolean[] { mNspireApp.getWindowCount() > 0 });
	}

	/**
	 * The application cards can be inserted only on a page.
	 */
	public void updateInsertActions(boolean enable) {
		boolean[] states = new boolean[insertWidgetActions.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = enable;
		}
		updateActions(insertWidgetActions, states);
		// The program editor entries are refined from the engine only when enabling. Disabling
		// leaves them as they are.
		if (enable) {
			programEditorMenuAvailability();
		}
	}

	/**
	 * Entry i of insertPageAndProblemActions is checked against
	 * INSERT_PAGE_AND_PROBLEM_COMMANDS[i], so the inherited array may hold at most two keys, in
	 * the same order.
	 */
	public void updateInsertPageAndProblemActions(boolean enable) {
		boolean[] states = new boolean[insertPageAndProblemActions.length];
		for (int i = 0; i < states.length; i++) {
			// When enable is false every entry is off without asking the engine.
			states[i] = enable && isCmdEnabled(INSERT_PAGE_AND_PROBLEM_COMMANDS[i]);
		}
		updateActions(insertPageAndProblemActions, states);
	}

	/**
	 * Select, rearrange, delete, group and ungroup follow the engine's command availability.
	 */
	public void updateWidgetActions() {
		boolean[] states = new boolean[WIDGET_ACTIONS.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = isCmdEnabled(WIDGET_COMMANDS[i]);
		}
		updateActions(WIDGET_ACTIONS, states);
	}

	public void updateImageAction() {
		updateActions(new String[] { "action.insertImage" },
				new boolean[] { mFocusManager.getCurrentDocController() != null });
	}

	/**
	 * While a card placed on a layout page is being worked in, its widget and page-layout actions
	 * are offered; otherwise they are off.
	 */
	public void updatePublishViewInteractiveMenus(boolean interactive) {
		if (interactive) {
			updateWidgetActions();
			updateCardLayoutActions();
		} else {
			disableActions(WIDGET_ACTIONS);
			disableCardLayoutActions();
		}
	}

	/**
	 * Stops the workspace's actions from following document changes.
	 */
	public void unregisterListeners() {
		// Only NspireAbstractAction instances are removed as document listeners. Actions answered
		// by other managers are not in actionsMap and are not touched.
		for (MasterBaseAbstractAction action : actionsMap.values()) {
			if (action instanceof NspireAbstractAction) {
				mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(
						(NspireAbstractAction) action);
			}
		}
	}
}
