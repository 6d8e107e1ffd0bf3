/*
 * Builds every My Files action object and registers each one under a string key in the inherited
 * actionsMap. It also adds actions borrowed by key from the parent application's action manager
 * and, in classroom edition, from the navigator application's action manager. The constructor
 * fixes the order: it resolves the navigator manager first, then initActions creates the
 * instances, then addActionsToVector maps them, so the fields are set before they go into the map.
 * Both steps run the base class version first. The manager also registers itself for perspective
 * changes, but its handler does nothing.
 */
package com.ti.et.myfilesws.controller;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.edit.CopyAction;
import com.ti.et.myfilesws.actions.controller.edit.CreateShortcut;
import com.ti.et.myfilesws.actions.controller.edit.CreateShortcutLeftViewer;
import com.ti.et.myfilesws.actions.controller.edit.DeleteAction;
import com.ti.et.myfilesws.actions.controller.edit.PasteAction;
import com.ti.et.myfilesws.actions.controller.edit.RemoveShortcut;
import com.ti.et.myfilesws.actions.controller.edit.SelectAllAction;
import com.ti.et.myfilesws.actions.controller.file.AddToLBAction;
import com.ti.et.myfilesws.actions.controller.file.NewFolderAction;
import com.ti.et.myfilesws.actions.controller.file.NewLBAction;
import com.ti.et.myfilesws.actions.controller.file.OpenSelectedAction;
import com.ti.et.myfilesws.actions.controller.file.PackageLBAction;
import com.ti.et.myfilesws.actions.controller.file.SaveSelectedAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedToTTAction;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;
import com.ti.et.myfilesws.actions.controller.help.CheckHandheldOSUpdatesAction;
import com.ti.et.myfilesws.actions.controller.myLinks.AddNewLinkAction;
import com.ti.et.myfilesws.actions.controller.myLinks.EditLinkAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkDownAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkToBottomAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkToTopAction;
import com.ti.et.myfilesws.actions.controller.myLinks.MoveLinkUpAction;
import com.ti.et.myfilesws.actions.controller.myLinks.OpenLinkAction;
import com.ti.et.myfilesws.actions.controller.myLinks.RemoveLinkAction;
import com.ti.et.myfilesws.actions.controller.preview.CopyTextAction;
import com.ti.et.myfilesws.actions.controller.shared.CreateLBFromSelected;
import com.ti.et.myfilesws.actions.controller.shared.RefreshAction;
import com.ti.et.myfilesws.actions.controller.shared.RenameAction;
import com.ti.et.myfilesws.actions.controller.shared.RenameLeftViewerAction;
import com.ti.et.myfilesws.actions.controller.shared.UpLevelAction;
import com.ti.et.myfilesws.actions.controller.tools.CaptureSelectedHandheldWK1Action;
import com.ti.et.myfilesws.actions.controller.tools.IdentifySelectedAction;
import com.ti.et.myfilesws.actions.controller.tools.InstallOSAction;
import com.ti.et.myfilesws.actions.controller.view.ViewConnectedHandheldsAction;
import com.ti.et.myfilesws.actions.controller.view.ViewContentAction;
import com.ti.et.myfilesws.actions.controller.view.ViewLinksAction;
import com.ti.et.myfilesws.actions.controller.view.ViewWebContentAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.util.logging.Logger;

public class MyFilesActionManager extends ActionManagerAdapter implements PerspectiveChangeListener {
	private static final Logger LOG = Logger.getLogger("MyFilesActionManager");
	
	/**
	 * Owning application. Every action here is built from its resource manager, its focus manager
	 * or the app itself, and addActionsToVector reaches the parent app's action manager through
	 * it.
	 */
	private MyFilesApplication mApp;

	private NewLBAction newLBAction;
	
	private AddToLBAction addToLBAAction;
	
	private NewFolderAction newFolderAction;
	
	private OpenSelectedAction openSelectedAction;
	
	/**
	 * Second OpenSelectedAction instance, built with the web preview key and mapped under that
	 * key, so the web preview command and the My Files open command are separate objects of one
	 * class.
	 */
	private OpenSelectedAction openActivity;
	
	private PackageLBAction packageLBAction;
	
	private SaveSelectedAction saveSelectedAction;
	
	/**
	 * Two SendSelectedToTTAction instances: the first is mapped under both
	 * "action.myfiles.saveSelectedToTT" and "action.myfiles.sendToHH", the second only under the
	 * web preview key.
	 */
	private SendSelectedToTTAction sendSelectedToTTAction, sendSelectedToTTActionWeb;
	
	private CopyAction copyAction;
	
	private PasteAction pasteAction;
	
	private DeleteAction deleteAction;
	
	private SelectAllAction selectAllAction;
	
	private CreateShortcut createShortcutAction;
	
	private RemoveShortcut removeShortcutAction;
	
	private ViewConnectedHandheldsAction viewConnectedHHsAction;
	
	private ViewContentAction viewContentAction;
	
	private ViewLinksAction viewLinksAction;
	
	private ViewWebContentAction viewWebContentAction;
	
	private IdentifySelectedAction identifySelectedAction;

	private InstallOSAction installOSAction;
	
	private CheckHandheldOSUpdatesAction checkHandheldOSUpdatesAction;
	
	private RefreshAction refreshAction;
	
	private RenameAction renameAction;
	
	private UpLevelAction upLevelAction;
	
	private CreateLBFromSelected createLessonBundleFromSelected;
	
    private OpenLinkAction openLinkAction;

    private AddNewLinkAction addNewLinkAction;

    private RemoveLinkAction removeLinkAction;

    private EditLinkAction editLinkAction;

    private MoveLinkUpAction moveLinkUpAction;

    private MoveLinkToTopAction moveLinkToTopAction;

    private MoveLinkDownAction moveLinkDownAction;

    private MoveLinkToBottomAction moveLinkToBottomAction;

    private CopyTextAction mPreviewCopyTextAction;
    
    /**
     * Left-viewer variant of create shortcut. It is built with the same resource key as
     * createShortcutAction but mapped under "action.myfiles.createShortcut.leftViewer", so the two
     * get separate entries in actionsMap.
     */
    private CreateShortcutLeftViewer mCreateShortcutLeftViewer;
    
    /**
     * Built with CAPTURE_SELECT_HANDHELD_ACTION as its key and mapped under the same constant.
     */
    private CaptureSelectedHandheldWK1Action catureSelectedHHAction;
    
    /**
     * Like mCreateShortcutLeftViewer, it shares the rename resource key with renameAction but is
     * mapped under "action.myfiles.contentPane.rename.leftViewer".
     */
    private RenameLeftViewerAction mRenameLeftViewerAction;
    
    /**
     * Action keys used in the two borrowed-key lists below and in addActionsToVector; the
     * "navigatorws" keys are looked up in the navigator application's manager.
     */
    public final static String SEND_TO_CLASS_ACTION = "action.navigatorws.tools.sendToClass";
    public final static String NETWORK_MANAGER_ACTION = "action.navigatorws.file.networkMgr";
	public final static String MONITOR_DOCUMENT_ACTION = "action.navigatorws.tools.monitorDocument";
	public final static String QUICK_POLL_ACTION = "action.navigatorws.file.quickPoll";  
	public final static String CLASS_CAPTURE_ACTION = "action.navigatorws.window.screenCapture";
	public final static String CAPTURE_CLASS_WINDOW_ACTION = "action.navigatorws.tools.captureClassWindow";
	public final static String SEND_SELECTED_FILES_ACTION = "action.navigatorws.file.sendToClass";
	public final static String TRANSFER_TOOL_ACTION = "action.navigatorws.file.launchTT";
	public final static String INSTALL_DICTIONARY_ACTION = "action.installDictionary";
	public final static String INSTALL_DICTIONARY_TT_ACTION = "action.navigatorws.tools.installDictionary";
	public final static String CAPTURE_SELECT_HANDHELD_ACTION = "action.captureSelectedHandheld";
	public final static String VIEW_SCREEN_CAPTURE_WINDOW_ACTION = "action.viewScreenCapture";
	public final static String STANDARD_SCREEN_CAPTURE_ACTION = "action.standardScreenCapture";
	/**
	 * Navigator application's action manager, set only in classroom edition and null otherwise;
	 * addActionsToVector reads it only inside the same classroom-edition check.
	 */
	private IActionManager navigatorActionMgr;
	
	/**
	 * Keys resolved through the parent application's action manager and stored under the same key,
	 * so these entries hold the parent's own action objects.
	 */
	String[] actionsFromParentApp = new String[] {"action.changeLocale", "action.resetPerspective",
			"action.showReferencePanel", "action.myfilesPerspective", 
			"action.nspirePerspective", "action.exit", 
			"action.classPerspective", "action.reviewPerspective", "action.portfolioPerspective",
			MyFilesActionManager.VIEW_SCREEN_CAPTURE_WINDOW_ACTION, "action.launchTransferTool", 
			MyFilesActionManager.STANDARD_SCREEN_CAPTURE_ACTION, MyFilesActionManager.INSTALL_DICTIONARY_ACTION};
		
	/**
	 * Keys resolved through navigatorActionMgr, read only in classroom edition when that manager
	 * is set; the SEND_SELECTED_FILES_ACTION entry is also configured with this application after
	 * mapping.
	 */
	String[] actionsFromNavApp = new String[] {MyFilesActionManager.NETWORK_MANAGER_ACTION, 
			MyFilesActionManager.MONITOR_DOCUMENT_ACTION, MyFilesActionManager.QUICK_POLL_ACTION, 
			MyFilesActionManager.SEND_TO_CLASS_ACTION, MyFilesActionManager.SEND_SELECTED_FILES_ACTION, MyFilesActionManager.CLASS_CAPTURE_ACTION, 
			MyFilesActionManager.TRANSFER_TOOL_ACTION, MyFilesActionManager.CAPTURE_CLASS_WINDOW_ACTION, MyFilesActionManager.INSTALL_DICTIONARY_TT_ACTION};	
	
	/**
	 * The chained calls here and in the methods below dereference each result, so the app must
	 * already be linked to its parent app and main frame, and in classroom edition to a NAV_APP
	 * delegate.
	 */
	public MyFilesActionManager(MyFilesApplication app) {
		mApp = app;
		
		// Resolved before initActions and addActionsToVector because addActionsToVector
		// dereferences navigatorActionMgr in classroom edition.
		if(ProductConfig.isClassroomEdition()) {
			navigatorActionMgr = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
		}
		initActions();
		addActionsToVector();
		// Registered last, after every action is mapped; since perspectiveChanged is empty, this
		// registration has no visible effect.
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}
	
	@Override
	public void initActions() {
		// Base actions are created first and the My Files actions follow.
		super.initActions();
		newFolderAction = new NewFolderAction(mApp.getResourceManager(),"action.myfiles.newFolder",mApp);
		openSelectedAction = new OpenSelectedAction(mApp.getResourceManager(),"action.myfiles.openSelected",mApp);
		openActivity = new OpenSelectedAction(mApp.getResourceManager(), "web.preview.actions.openActivity", mApp);
		newLBAction = new NewLBAction(mApp.getResourceManager(),"action.myfiles.newLB",mApp);
		addToLBAAction = new AddToLBAction(mApp.getResourceManager(),"action.myfiles.addToLB",mApp);
		// Unlike its neighbours, the package action takes the focus manager rather than the
		// application.
		packageLBAction = new PackageLBAction(mApp.getResourceManager(),"action.myfiles.packageLB",mApp.getFocusManager());
		saveSelectedAction = new SaveSelectedAction(mApp.getResourceManager(),"action.myfiles.saveSelected",mApp);
		sendSelectedToTTAction = new SendSelectedToTTAction(mApp.getResourceManager(),"action.myfiles.saveSelectedToTT",mApp);
		sendSelectedToTTActionWeb = new SendSelectedToTTAction(mApp.getResourceManager(),"web.preview.actions.sendToHH",mApp);
		copyAction = new CopyAction(mApp.getResourceManager(),"action.myfiles.copy",mApp);
		pasteAction = new PasteAction(mApp.getResourceManager(),"action.myfiles.paste",mApp);
		deleteAction = new DeleteAction(mApp.getResourceManager(),"action.myfiles.delete",mApp);
		selectAllAction = new SelectAllAction(mApp.getResourceManager(),"action.myfiles.selectAll",mApp);
		createShortcutAction = new CreateShortcut(mApp.getResourceManager(),"action.myfiles.createShortcut",mApp);
		removeShortcutAction = new RemoveShortcut(mApp.getResourceManager(),"action.myfiles.removeShortcut",mApp);
		viewConnectedHHsAction = new ViewConnectedHandheldsAction(mApp.getResourceManager(),"action.myfiles.viewConnectedHHs",mApp);
		viewContentAction = new ViewContentAction(mApp.getResourceManager(),"action.myfiles.viewContent",mApp);
		viewLinksAction = new ViewLinksAction(mApp.getResourceManager(),"action.myfiles.viewLinks",mApp);
		viewWebContentAction = new ViewWebContentAction(mApp.getResourceManager(),"action.myfiles.viewWebContent",mApp);
		// These four take the application before the key, and the install and update-check actions
		// also receive the PXConnectExternalAPI singleton.
		identifySelectedAction = new IdentifySelectedAction(mApp, "action.myfiles.identifySelected");
		installOSAction = new InstallOSAction(PXConnectExternalAPI.getInstance(), mApp, "action.myfiles.installOS");
		catureSelectedHHAction = new CaptureSelectedHandheldWK1Action(mApp, MyFilesActionManager.CAPTURE_SELECT_HANDHELD_ACTION);
		checkHandheldOSUpdatesAction = new CheckHandheldOSUpdatesAction(PXConnectExternalAPI.getInstance(), mApp, "action.myfiles.checkHandheldOSUpdates");
		createLessonBundleFromSelected = new CreateLBFromSelected(mApp.getResourceManager(), "action.myfiles.contentPane.createLessonBundleFromSelected", mApp);
		refreshAction = new RefreshAction(mApp.getResourceManager(), "action.myfiles.contentPane.refresh", mApp);
		renameAction = new RenameAction(mApp.getResourceManager(), "action.myfiles.contentPane.rename", mApp);
		upLevelAction = new UpLevelAction(mApp.getResourceManager(), "action.myfiles.contentPane.upLevel", mApp);
		openLinkAction = new OpenLinkAction(mApp.getResourceManager(), "action.myfiles.myLinks.openLink", mApp);
		addNewLinkAction = new AddNewLinkAction(mApp.getResourceManager(), "action.myfiles.myLinks.addLink", mApp);
		removeLinkAction = new RemoveLinkAction(mApp.getResourceManager(), "action.myfiles.myLinks.removeLink", mApp);
		editLinkAction = new EditLinkAction(mApp.getResourceManager(), "action.myfiles.myLinks.editLink", mApp);
		moveLinkUpAction = new MoveLinkUpAction(mApp.getResourceManager(), "action.myfiles.myLinks.moveupLink", mApp);
		moveLinkToTopAction = new MoveLinkToTopAction(mApp.getResourceManager(), "action.myfiles.myLinks.moveLinkToTop", mApp);
		moveLinkDownAction = new MoveLinkDownAction(mApp.getResourceManager(), "action.myfiles.myLinks.movedownLink", mApp);
		moveLinkToBottomAction = new MoveLinkToBottomAction(mApp.getResourceManager(), "action.myfiles.myLinks.moveLinkToBottom", mApp);
		mPreviewCopyTextAction = new CopyTextAction(mApp.getResourceManager(), "action.myfiles.preview.copyText", mApp);
	    mCreateShortcutLeftViewer = new CreateShortcutLeftViewer(mApp.getResourceManager(),"action.myfiles.createShortcut",mApp);
	    mRenameLeftViewerAction = new RenameLeftViewerAction(mApp.getResourceManager(), "action.myfiles.contentPane.rename", mApp);
	}
	
	/**
	 * Empty handler, so perspective changes cause no work here.
	 */
	public void perspectiveChanged(String oldPerspective, String newPerspective) {
		
	}
	
	@Override
	public void addActionsToVector() {
		// Base class entries go in first, and the puts below add the My Files keys.
		super.addActionsToVector();
		actionsMap.put("action.myfiles.newFolder",newFolderAction);
		actionsMap.put("action.myfiles.openSelected", openSelectedAction);
		actionsMap.put("web.preview.actions.openActivity", openActivity);
		actionsMap.put("action.myfiles.newLB", newLBAction);
		actionsMap.put("action.myfiles.addToLB",addToLBAAction);
		actionsMap.put("action.myfiles.packageLB",packageLBAction);
		actionsMap.put("action.myfiles.saveSelected",saveSelectedAction);
		actionsMap.put("action.myfiles.saveSelectedToTT",sendSelectedToTTAction);
		actionsMap.put("web.preview.actions.sendToHH",sendSelectedToTTActionWeb);
		actionsMap.put("action.myfiles.copy", copyAction);
		actionsMap.put("action.myfiles.paste", pasteAction);
		actionsMap.put("action.myfiles.delete", deleteAction);
		actionsMap.put("action.myfiles.selectAll", selectAllAction);
		actionsMap.put("action.myfiles.createShortcut", createShortcutAction);
		actionsMap.put("action.myfiles.removeShortcut", removeShortcutAction);
		actionsMap.put("action.myfiles.viewConnectedHHs", viewConnectedHHsAction);
		actionsMap.put("action.myfiles.viewContent", viewContentAction);
		actionsMap.put("action.myfiles.viewLinks", viewLinksAction);
		actionsMap.put("action.myfiles.viewWebContent", viewWebContentAction);
		actionsMap.put("action.myfiles.identifySelected", identifySelectedAction);
		actionsMap.put("action.myfiles.installOS", installOSAction);
		actionsMap.put(MyFilesActionManager.CAPTURE_SELECT_HANDHELD_ACTION, catureSelectedHHAction);
		actionsMap.put("action.myfiles.checkHandheldOSUpdates", checkHandheldOSUpdatesAction);
		actionsMap.put("action.myfiles.contentPane.createLessonBundleFromSelected", createLessonBundleFromSelected);
		actionsMap.put("action.myfiles.contentPane.refresh", refreshAction);
		actionsMap.put("action.myfiles.contentPane.rename", renameAction);
		actionsMap.put("action.myfiles.contentPane.upLevel", upLevelAction);
		// Same object as the "action.myfiles.saveSelectedToTT" entry, so both keys share one
		// action instance and its state.
		actionsMap.put("action.myfiles.sendToHH", sendSelectedToTTAction);
		// Created inline and kept in no field, so it can be reached only through actionsMap.
		actionsMap.put("action.myfiles.sendToClass", new SendToClassAction(mApp, "action.myfiles.sendToClass"));
		actionsMap.put("action.myfiles.myLinks.openLink", openLinkAction);
		actionsMap.put("action.myfiles.myLinks.addLink", addNewLinkAction);
		actionsMap.put("action.myfiles.myLinks.removeLink", removeLinkAction);
		actionsMap.put("action.myfiles.myLinks.editLink", editLinkAction);
		actionsMap.put("action.myfiles.myLinks.moveupLink", moveLinkUpAction);
		actionsMap.put("action.myfiles.myLinks.moveLinkToTop", moveLinkToTopAction);
		actionsMap.put("action.myfiles.myLinks.movedownLink", moveLinkDownAction);
		actionsMap.put("action.myfiles.myLinks.moveLinkToBottom", moveLinkToBottomAction);
		actionsMap.put("action.myfiles.preview.copyText", mPreviewCopyTextAction);
		actionsMap.put("action.myfiles.createShortcut.leftViewer", mCreateShortcutLeftViewer);
		actionsMap.put("action.myfiles.contentPane.rename.leftViewer", mRenameLeftViewerAction);

		// Each parent action is stored under the key it has in the parent, and whatever the parent
		// returns for that key is stored as it is.
		for(String tmpActionKey : actionsFromParentApp) {
    		actionsMap.put(tmpActionKey, mApp.getParentApp().getActionManager().getAction(tmpActionKey));
    	}
    	// Same guard as in the constructor, so navigatorActionMgr is set whenever it is read here.
    	if(ProductConfig.isClassroomEdition()) {
    		for(String tmpActionKey : actionsFromNavApp) {
        		actionsMap.put(tmpActionKey, navigatorActionMgr.getAction(tmpActionKey));
        	}
    		
    		//Configure send selected files action
    		SendSelectedFilesAction action = (SendSelectedFilesAction)navigatorActionMgr.getAction(SEND_SELECTED_FILES_ACTION);
    		action.configure(mApp);
    	}
    	// Help actions listed in AppActionManager.HelpActions are also shared from the parent
    	// application's manager, in every edition.
    	for(String tmpActionKey : AppActionManager.HelpActions) {
    		actionsMap.put(tmpActionKey, mApp.getParentApp().getActionManager().getAction(tmpActionKey));
    	}
		
	}
}
