/*
 * Builds the document application's UI actions and keeps their enabled state matched to the native
 * command layer. initActions creates each action from the application and a string key.
 * addActionsToVector publishes those actions under their keys in the inherited actionsMap, and
 * initCmdToActionMap links native command ids to some of the same objects in cmdMap. Enabled state
 * is set in two ways: isCmdEnabled and updateCardLayoutActions ask ApplWrapper whether a command
 * is available in the focused document's execution context, while updateMenu and
 * updateColorMenuAction apply state arrays passed in by the caller. Both maps store whatever the
 * fields hold when they are filled, so initActions has to run first.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.document.actions.controller.edit.CardLayoutAction;
import com.ti.et.document.actions.controller.edit.ColorUpdateAction;
import com.ti.et.document.actions.controller.edit.DeleteCardAction;
import com.ti.et.document.actions.controller.edit.DeleteWidgetAction;
import com.ti.et.document.actions.controller.edit.GroupAction;
import com.ti.et.document.actions.controller.edit.RearrangeWidgetAction;
import com.ti.et.document.actions.controller.edit.SelectWidgetAction;
import com.ti.et.document.actions.controller.edit.UngroupAction;
import com.ti.et.document.actions.controller.file.CloseAction;
import com.ti.et.document.actions.controller.file.CommProxySendToClassAction;
import com.ti.et.document.actions.controller.file.ConvertToTnsAction;
import com.ti.et.document.actions.controller.file.ConvertToTnspAction;
import com.ti.et.document.actions.controller.file.CopyHtmlToClipboardAction;
import com.ti.et.document.actions.controller.file.DocumentPropertiesAction;
import com.ti.et.document.actions.controller.file.ExportAction;
import com.ti.et.document.actions.controller.file.NewDocumentAction;
import com.ti.et.document.actions.controller.file.NewPublishViewDocumentAction;
import com.ti.et.document.actions.controller.file.OpenDocumentAction;
import com.ti.et.document.actions.controller.file.PrintAction;
import com.ti.et.document.actions.controller.file.SaveAsDocumentAction;
import com.ti.et.document.actions.controller.file.SaveDocumentAction;
import com.ti.et.document.actions.controller.file.SaveToHandheldAction;
import com.ti.et.document.actions.controller.file.ViewCopyrightInfoAction;
import com.ti.et.document.actions.controller.file.WebPageAction;
import com.ti.et.document.actions.controller.insert.CreateProblemSpaceAction;
import com.ti.et.document.actions.controller.insert.InsertCardAction;
import com.ti.et.document.actions.controller.insert.InsertDataCollectionAction;
import com.ti.et.document.actions.controller.insert.InsertDataStatisticsAction;
import com.ti.et.document.actions.controller.insert.InsertGeometryAction;
import com.ti.et.document.actions.controller.insert.InsertGrapherAction;
import com.ti.et.document.actions.controller.insert.InsertImageAction;
import com.ti.et.document.actions.controller.insert.InsertNotepadAction;
import com.ti.et.document.actions.controller.insert.InsertScratchPadAction;
import com.ti.et.document.actions.controller.insert.InsertTabulatorAction;
import com.ti.et.document.actions.controller.insert.InsertVernierDataQuestAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorImportAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorNewAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorOpenAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorViewAction;
import com.ti.et.document.actions.controller.insert.ShowQuestionPickerDialog;
import com.ti.et.document.actions.controller.tools.CaptureSelectedHandheldWK3Action;
import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.document.actions.controller.tools.VariableLinkingAction;
import com.ti.et.document.actions.controller.view.ScaleHandheld100;
import com.ti.et.document.actions.controller.view.ScaleHandheld150;
import com.ti.et.document.actions.controller.view.ScaleHandheld200;
import com.ti.et.document.actions.controller.view.ViewHandheldAction;
import com.ti.et.document.actions.controller.view.ViewNormalAction;
import com.ti.et.document.actions.controller.window.TileTabDocumentsAction;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.publisher.controller.AlignCenterAction;
import com.ti.et.phoenix.publisher.controller.AlignJustifyAction;
import com.ti.et.phoenix.publisher.controller.AlignLeftAction;
import com.ti.et.phoenix.publisher.controller.AlignRightAction;
import com.ti.et.phoenix.publisher.controller.BoldAction;
import com.ti.et.phoenix.publisher.controller.CopyAction;
import com.ti.et.phoenix.publisher.controller.CutAction;
import com.ti.et.phoenix.publisher.controller.InsertTextAction;
import com.ti.et.phoenix.publisher.controller.InsertVideoAction;
import com.ti.et.phoenix.publisher.controller.ItalicAction;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.controller.PasteAction;
import com.ti.et.phoenix.publisher.controller.ProblemBreakAction;
import com.ti.et.phoenix.publisher.controller.RemoveProblemBreakAction;
import com.ti.et.phoenix.publisher.controller.ShowHideDialogAction;
import com.ti.et.phoenix.publisher.controller.SpaceBarAction;
import com.ti.et.phoenix.publisher.controller.UnderlineAction;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Extends ActionManagerAdapter, which supplies actionsMap, disableActions and the base initActions
 * and addActionsToVector that the overrides here call first.
 */
public class ADocumentActionManager extends ActionManagerAdapter
{
	
	protected TileTabDocumentsAction 	 tileTabDocumentsAction;
	protected NewDocumentAction			newDocumentAction;
	protected NewPublishViewDocumentAction newPublishViewDocumentAction;
	protected OpenDocumentAction		openDocumentAction;
	protected CloseAction				closeAction;
	protected SaveDocumentAction		saveDocumentAction;
	protected SaveAsDocumentAction		saveAsAction;
	protected SaveToHandheldAction		saveToHandheldAction;
	protected CommProxySendToClassAction sendToClassAction;
	protected ConvertToTnsAction		convertToTnsAction;
	protected ConvertToTnspAction		convertToTnspAction;
	protected ExportAction				exportAction;
	protected WebPageAction				webPageAction;
	protected CopyHtmlToClipboardAction copyHtmlAction;
	protected PrintAction				printAction;
	
	protected VariableLinkingAction     variableLinkingAction;
	protected RefreshLibraryAction		refreshLibraryAction;
	protected CaptureSelectedHandheldWK3Action captureSelectedHandheldAction;

	/**
	 * One action per card layout. initActions fills slot i-1 with the action for key
	 * "action.cardLayout" + i and layout index i-1.
	 */
	protected CardLayoutAction			cardLayoutAction[];
	/**
	 * Sized by NUM_OF_COLORS and indexed by position in ColorPicker.availableListColors. Each
	 * colour item's pass writes the same slots, so after initActions the array holds only the last
	 * item's actions; the full set is reachable only through actionsMap.
	 */
	protected ColorUpdateAction			colorNameActions[];
	protected SelectWidgetAction		selectWidgetAction;
	protected RearrangeWidgetAction		rearrangeWidgetAction;
	protected DeleteWidgetAction		deleteWidgetAction;
	protected DeleteCardAction			deleteCardAction;
	protected GroupAction				groupAction;
	protected UngroupAction				ungroupAction;
	protected ViewNormalAction			viewNormalAction;
	protected ViewHandheldAction		viewHandheldAction;
	protected ScaleHandheld100			scaleHandheld100;
	protected ScaleHandheld150			scaleHandheld150;
	protected ScaleHandheld200			scaleHandheld200;
	protected DocumentPropertiesAction	documentPropertiesAction;
	protected ViewCopyrightInfoAction   viewCopyrightInfoAction;
	protected CreateProblemSpaceAction	createProblemSpaceAction;
	protected InsertCardAction			insertCardAction;
	protected InsertScratchPadAction	insertScratchPadAction;
	protected InsertGrapherAction		insertGrapherAction;
	protected InsertGeometryAction		insertGeometryAction;
	protected InsertTabulatorAction		insertTabulatorAction;
	protected InsertNotepadAction		insertNotepadAction;
	protected InsertVernierDataQuestAction insertVernierDataQuestAction; 
    protected InsertDataStatisticsAction insertDataStatisticsAction;
    protected ShowQuestionPickerDialog  	 showQuestionPickerDialog;
    
    protected ProgramEditorNewAction	 programEditorNewAction;  
    protected ProgramEditorOpenAction	 programEditorOpenAction; 
    protected ProgramEditorViewAction	 programEditorViewAction;
    protected ProgramEditorImportAction	 programEditorImportAction;
    protected InsertDataCollectionAction	 insertDataCollectionAction; 
    
    protected InsertImageAction			insertImageAction;
    protected InsertVideoAction			insertVideoAction;
    protected InsertTextAction			insertTextAction;

    /**
     * Must stay equal to the length of cardLayoutActions (eight keys), because initActions builds
     * keys 1..NUM_OF_LAYOUTS and updateCardLayoutActions looks up every key in that array.
     */
    public static final int NUM_OF_LAYOUTS = 8;
	public static final int NUM_OF_COLOR_ITEMS = 3;
	public static final int NUM_OF_COLORS = 16;


	/**
	 * Owning application; it supplies the focus manager, the main frame checked in isCmdEnabled,
	 * and the perspective whose menu bar and tool bar updateColorMenuAction updates.
	 */
	protected ADocumentApplication mApp;
	/**
	 * Taken once in the constructor and asked for the focused DocController each time a command's
	 * availability is checked.
	 */
	protected IDocFocusManager mFocusManager;    

	/**
	 * Native command id to action. The card layout loop in initActions and initCmdToActionMap fill
	 * it, and updateMenu reads it to apply pushed enable states.
	 */
	protected HashMap<Integer,NspireAbstractAction> cmdMap;
	
	/**
	 * These publish-view actions are private with no getters, so outside code reaches them only
	 * through actionsMap under their "action.publishView..." keys.
	 */
	private ProblemBreakAction problemBreakAction;
	private SpaceBarAction spaceBarAction;
	private RemoveProblemBreakAction removeProblemBreakAction;
	private ShowHideDialogAction showHideAction;
	private AlignLeftAction alignLeftAction;
	private AlignCenterAction alignCenterAction;
	private AlignRightAction alignRightAction;
	private AlignJustifyAction alignJustifyAction;
	private BoldAction boldAction;
	private ItalicAction italicAction;
	private UnderlineAction underlineAction;
	private LinkAction linkAction;
	
	private CutAction cutAction;
	private CopyAction copyAction;
	private PasteAction pasteAction;

	
	String[] colorActionMap = new String[14];

	/**
	 * Position i corresponds to native command CMD_LAYOUT+i in updateCardLayoutActions. For
	 * example, "action.cardLayout3" at index 2 is checked against CMD_LAYOUT+2, the same id
	 * initActions mapped it to.
	 */
	protected String [] cardLayoutActions = {"action.cardLayout1",
											 "action.cardLayout2",
											 "action.cardLayout3",
											 "action.cardLayout4",
											 "action.cardLayout5",
											 "action.cardLayout6",
											 "action.cardLayout7",
											 "action.cardLayout8"};

	/**
	 * Each entry is an actionsMap key and must match, character for character, the key given to
	 * the action in initActions or addActionsToVector.
	 */
	protected String[] noDocumentsOpenedActions = {"action.close",
												   "action.saveDocument",
												   "action.saveAs",
												   "action.convertToTns",
												   "action.convertToTnsp",
												   "action.export",
												   "action.webPage",
												   "action.copyHtml",
												   "action.print",
												   "action.documentPropertiesAction",
												   "action.viewCopyrightInfoAction", 
												   "action.cardLayout1",
												   "action.cardLayout2",
												   "action.cardLayout3",
												   "action.cardLayout4",
												   "action.cardLayout5",
												   "action.cardLayout6",
												   "action.cardLayout7",
												   "action.cardLayout8",
												   "action.viewNormal",
												   "action.viewHandheld",
												   "action.createProblemSpace",
												   "action.insertCard",
												   "action.insertScratchPad",
												   "action.insertGrapher",
												   "action.insertGeometry",
												   "action.insertTabulator",
												   "action.insertNotepad",
												   "action.insertVernierDataQuest",
												   "action.insertDataStatistics",
												   "action.programEditorNew",
												   "action.programEditorOpen",
												   "action.programEditorView",
												   "action.programEditorImport",
												   "action.insertDataCollection",
												   "action.variables",
												   "action.documentSettings",
												   "action.publishView.insertText",
												   "action.publishView.insertVideo"};

	/**
	 * addActionsToVector disables these keys as its last step, so these actions start out
	 * disabled.
	 */
	protected String[] noWindowsOpenedActions  = {"action.tileTabDocumentsAction", 
			"action.viewNormal",
			"action.viewHandheld",
			"action.scaleHandheld100",
			"action.scaleHandheld150",
			"action.scaleHandheld200"};
	
	/**
	 * Kept apart because its action is put in actionsMap only under the edition check in
	 * addActionsToVector.
	 */
	protected String[] noDocumentsOpenedActionsTEOnly = {"action.showQuestionPickerDialog", 
														};
	
	/**
	 * Page and problem insertion keys, kept separate from the widget insertion keys that follow.
	 */
	protected String[] insertPageAndProblemActions = {"action.createProblemSpace",
													  "action.insertCard"
	};
	
	protected String[] insertWidgetActions = {"action.insertScratchPad",
			  								  "action.insertGrapher",
			  								  "action.insertGeometry",
			  								  "action.insertTabulator",
			  								  "action.insertNotepad",
			  								  "action.insertVernierDataQuest",
			  								  "action.insertDataCollection",	
			  								  "action.insertDataStatistics",
			  								  "action.programEditorNew",
			  								  "action.programEditorOpen",
			  								  "action.programEditorView",
			  								  "action.programEditorImport" };
	/**
	 * Actions that should be disabled when not in normal view
	 */
	public static String [] notInPageViewHandheldActions = {"action.createProblemSpace",
														 "action.insertCard",
														 "action.deleteCard",
														 "action.insertScratchPad",
														 "action.insertGrapher",
														 "action.insertGeometry",
														 "action.insertTabulator",
														 "action.insertNotepad",
														 "action.insertVernierDataQuest",
														 "action.insertDataStatistics",
														 "action.programEditorNew",
														 "action.programEditorOpen",
														 "action.programEditorView",
														 "action.programEditorImport",  
														 "action.insertDataCollection",  
														 "action.cardLayout1",
														 "action.cardLayout2",
														 "action.cardLayout3",
														 "action.cardLayout4",
														 "action.cardLayout5",
														 "action.cardLayout6",
														 "action.cardLayout7",
														 "action.cardLayout8",
														 "action.print",
														 "action.viewNormal",
														 "action.viewHandheld",
														 "action.selectWidget",
														 "action.rearrangeWidget",
														 "action.deleteWidget"};

	/**
	 * Public and static, so the lists are shared by all instances and can be read without a
	 * manager instance.
	 */
	public static String[] docModeActions = {"action.viewNormal",
										  "action.viewHandheld"};

	public static String[] docModeScalingActions = {"action.scaleHandheld100",
												  "action.scaleHandheld150",
												  "action.scaleHandheld200"};

	/**
	 * Creates no actions. cmdMap starts empty and the action fields stay null until initActions
	 * runs, and the application must already return its focus manager at this point.
	 */
	public ADocumentActionManager (ADocumentApplication app)
	{
		mApp = app;
		cmdMap = new HashMap<Integer,NspireAbstractAction>();
		mFocusManager = mApp.focusManager();
	}
	
	// Maps native command ids to their actions
	protected void initCmdToActionMap() {
		// The current field values are stored, so if this runs before initActions the entries are
		// null; updateMenu skips null entries rather than failing.
		cmdMap.put(CommandClass.CMD_NEW_PROBLEM, createProblemSpaceAction);
		cmdMap.put(CommandClass.CMD_NEW_CARD, insertCardAction);
		cmdMap.put(CommandClass.CMD_SELECT_WIDGET, selectWidgetAction);		
		cmdMap.put(CommandClass.CMD_SWAP_WIDGET, rearrangeWidgetAction);
		cmdMap.put(CommandClass.CMD_DELETE_WIDGET, deleteWidgetAction);
		cmdMap.put(CommandClass.EDIT_UNGROUP_CMD, ungroupAction);
		cmdMap.put(CommandClass.EDIT_GROUP_CMD, groupAction);
	}

	/**
	 * Calls super first so the base class's actions exist before the document actions are added.
	 * addActionsToVector depends on every field assigned here.
	 */
	@Override
	public void initActions()
	{
		super.initActions();

		// The key passed to each constructor is the same string addActionsToVector later uses to
		// register the action in actionsMap.
		newDocumentAction				= new NewDocumentAction(mApp, "action.newDocument");
		newPublishViewDocumentAction 	= new NewPublishViewDocumentAction(mApp, "action.newPublishDocument");
		openDocumentAction				= new OpenDocumentAction(mApp ,"action.openDocument");
		closeAction						= new CloseAction(mApp ,"action.close");
		saveDocumentAction				= new SaveDocumentAction(mApp , "action.saveDocument");
		saveAsAction					= new SaveAsDocumentAction(mApp , "action.saveAs");
		saveToHandheldAction			= new SaveToHandheldAction(mApp , "action.saveToHandheld"); 
		convertToTnsAction				= new ConvertToTnsAction(mApp , "action.convertToTns");
		convertToTnspAction				= new ConvertToTnspAction(mApp , "action.convertToTnsp");			
		exportAction					= new ExportAction(mApp , "action.export");
		webPageAction					= new WebPageAction(mApp , "action.webPage");
		copyHtmlAction					= new CopyHtmlToClipboardAction(mApp , "action.copyHtml");
		printAction						= new PrintAction(mApp , "action.print");
		documentPropertiesAction		= new DocumentPropertiesAction (mApp , "action.documentPropertiesAction"); 			
		viewCopyrightInfoAction			= new ViewCopyrightInfoAction(mApp , "action.viewCopyrightInfoAction");

		cardLayoutAction				= new CardLayoutAction[NUM_OF_LAYOUTS];
		// Runs i from 1 to 8 so keys read "action.cardLayout1".."action.cardLayout8". The layout
		// index and command id are zero-based: i=1 gives index 0 and CMD_LAYOUT+0, and i=8 gives
		// index 7 and CMD_LAYOUT+7.
		for (int i=1; i<=NUM_OF_LAYOUTS; i++)
		{
			cardLayoutAction[i-1]		= new CardLayoutAction(mApp ,
															"action.cardLayout" + i,
															i-1);
			cmdMap.put(CommandClass.CMD_LAYOUT+i-1, cardLayoutAction[i-1]);
			// Card layouts go into actionsMap here, not in addActionsToVector, because their keys
			// are built in the loop.
			actionsMap.put("action.cardLayout" + i, cardLayoutAction[i-1]);
		}

		// Map all color name actions for every color item
		colorNameActions = new ColorUpdateAction[NUM_OF_COLORS];

		// colorNameCount is a one-based slot counter, reset to 1 for each colour item, so
		// colourName number n always lands in slot n-1 whichever item is being processed.
		int colorNameCount = 1;
		int colorItemCount = 1;
		for (String colorItem : ColorPicker.colorItems)       
		{   
			for (String colorName : ColorPicker.availableListColors)       
			{
				// The action gets the key "action.color.<name>" and the colour item as a separate
				// argument. Its actionsMap key adds the item, so colour item A with colour B is
				// registered as "action.color.A.B", and the same name under two items gives two
				// distinct entries.
				colorNameActions[colorNameCount-1] = new ColorUpdateAction(mApp , 
						"action.color." +  colorName, 
						colorItem);
				
				actionsMap.put("action.color." +  colorItem + "." + colorName, colorNameActions[colorNameCount-1]);
				colorNameCount++;
			}   
			colorNameCount = 1;
			colorItemCount++;
		}   

		selectWidgetAction				= new SelectWidgetAction(mApp , "action.selectWidget"); 
		rearrangeWidgetAction			= new RearrangeWidgetAction(mApp , "action.rearrangeWidget"); 
		deleteWidgetAction				= new DeleteWidgetAction(mApp , "action.deleteWidget"); 
		deleteCardAction				= new DeleteCardAction(mApp , "action.deleteCard");
		groupAction						= new GroupAction(mApp , "action.group");
		ungroupAction					= new UngroupAction(mApp , "action.ungroup");
		insertDataStatisticsAction      = new InsertDataStatisticsAction (mApp , "action.insertDataStatistics");
		insertImageAction				= new InsertImageAction (mApp , "action.insertImage");
		
		programEditorNewAction		 	= new ProgramEditorNewAction (mApp , "action.programEditorNew");
		programEditorOpenAction		 	= new ProgramEditorOpenAction (mApp , "action.programEditorOpen");
		programEditorViewAction			= new ProgramEditorViewAction (mApp , "action.programEditorView");
		programEditorImportAction		= new ProgramEditorImportAction (mApp , "action.programEditorImport");
		
		insertDataCollectionAction      = new InsertDataCollectionAction(mApp , "action.insertDataCollection");
		
		variableLinkingAction           = new VariableLinkingAction(mApp , "action.variables");
		refreshLibraryAction			= new RefreshLibraryAction(mApp , "action.refreshLibrary");
		captureSelectedHandheldAction	= new CaptureSelectedHandheldWK3Action(mApp , "action.captureSelectedHandheld");
		
		
		// These assignments replace the objects created a few lines above. The newer instances are
		// the ones addActionsToVector and initCmdToActionMap store.
		selectWidgetAction				= new SelectWidgetAction(mApp , "action.selectWidget");
		rearrangeWidgetAction			= new RearrangeWidgetAction(mApp , "action.rearrangeWidget");
		deleteWidgetAction				= new DeleteWidgetAction (mApp , "action.deleteWidget");
		deleteCardAction				= new DeleteCardAction (mApp , "action.deleteCard");
		groupAction						= new GroupAction (mApp, "action.group");
		ungroupAction					= new UngroupAction (mApp , "action.ungroup");
		viewNormalAction				= new ViewNormalAction (mApp , "action.viewNormal");
		viewHandheldAction				= new ViewHandheldAction (mApp , "action.viewHandheld");
		scaleHandheld100				= new ScaleHandheld100 (mApp , "action.scaleHandheld100");
		scaleHandheld150				= new ScaleHandheld150 (mApp , "action.scaleHandheld150");
		scaleHandheld200				= new ScaleHandheld200 (mApp , "action.scaleHandheld200");
		createProblemSpaceAction		= new CreateProblemSpaceAction (mApp , "action.createProblemSpace");
		insertCardAction				= new InsertCardAction (mApp , "action.insertCard");
		insertScratchPadAction			= new InsertScratchPadAction (mApp , "action.insertScratchPad");
		insertGrapherAction				= new InsertGrapherAction (mApp , "action.insertGrapher");
		insertGeometryAction			= new InsertGeometryAction (mApp , "action.insertGeometry");
		insertTabulatorAction			= new InsertTabulatorAction (mApp , "action.insertTabulator");
		insertNotepadAction				= new InsertNotepadAction (mApp , "action.insertNotepad");
		insertVernierDataQuestAction	= new InsertVernierDataQuestAction (mApp , "action.insertVernierDataQuest");
		// Always created, but registered in actionsMap only for the editions checked in
		// addActionsToVector.
		showQuestionPickerDialog        = new ShowQuestionPickerDialog (mApp , "action.showQuestionPickerDialog"); 
		
		tileTabDocumentsAction			= new TileTabDocumentsAction (mApp , "action.tileTabDocumentsAction");
		problemBreakAction				= new ProblemBreakAction (mApp , "action.publishView.problemBreak"); 
		spaceBarAction					= new SpaceBarAction (mApp , "action.publishView.spaceBar"); 
		removeProblemBreakAction		= new RemoveProblemBreakAction (mApp , "action.publishView.removeProblemBreak"); 
		showHideAction					= new ShowHideDialogAction (mApp, "action.publishView.showHide"); 
		insertVideoAction				= new InsertVideoAction (mApp, "action.publishView.insertVideo"); 
		insertTextAction				= new InsertTextAction (mApp, "action.publishView.insertText"); 
		alignLeftAction					= new AlignLeftAction (mApp, "action.publishView.alignLeft"); 
		alignCenterAction				= new AlignCenterAction (mApp, "action.publishView.alignCenter"); 
		alignRightAction				= new AlignRightAction (mApp, "action.publishView.alignRight"); 
		alignJustifyAction				= new AlignJustifyAction (mApp, "action.publishView.alignJustify"); 
		boldAction						= new BoldAction (mApp, "action.publishView.bold");
		italicAction					= new ItalicAction (mApp, "action.publishView.italic");
		underlineAction					= new UnderlineAction (mApp, "action.publishView.underline");
		linkAction						= new LinkAction (mApp, "action.publishView.link");
		
		// These clipboard actions use the "action.publishViewTextPane" prefix, separate from the
		// "action.publishView" keys above.
		cutAction						= new CutAction (mApp, "action.publishViewTextPane.cut");
		copyAction						= new CopyAction (mApp, "action.publishViewTextPane.copy");
		pasteAction						= new PasteAction (mApp, "action.publishViewTextPane.paste");  
	}

	
	/**
	 * Calls super first, then stores the objects created by initActions. Running this before
	 * initActions would register null values under every key below.
	 */
	@Override 
	public void addActionsToVector()
	{
		super.addActionsToVector();

		actionsMap.put("action.newDocument", newDocumentAction);
		actionsMap.put("action.newPublishDocument", newPublishViewDocumentAction);
		actionsMap.put("action.openDocument",openDocumentAction);
		actionsMap.put("action.close",closeAction);
		actionsMap.put("action.saveDocument",saveDocumentAction);
		actionsMap.put("action.saveAs",saveAsAction);
		actionsMap.put("action.saveToHandheld",saveToHandheldAction);
		actionsMap.put("action.export", exportAction);
		actionsMap.put("action.webPage", webPageAction);
		actionsMap.put("action.copyHtml", copyHtmlAction);
		actionsMap.put("action.convertToTns",convertToTnsAction);
		actionsMap.put("action.convertToTnsp",convertToTnspAction);
		actionsMap.put("action.print",printAction);
		actionsMap.put("action.documentPropertiesAction",documentPropertiesAction);
		actionsMap.put("action.viewCopyrightInfoAction",viewCopyrightInfoAction);
		actionsMap.put("action.selectWidget", selectWidgetAction);
		actionsMap.put("action.rearrangeWidget",rearrangeWidgetAction);
		actionsMap.put("action.deleteWidget",deleteWidgetAction);
		actionsMap.put("action.deleteCard",deleteCardAction);
		actionsMap.put("action.group",groupAction);
		actionsMap.put("action.ungroup",ungroupAction);
		actionsMap.put("action.viewNormal",viewNormalAction);
		actionsMap.put("action.viewHandheld",viewHandheldAction);
		actionsMap.put("action.scaleHandheld100",scaleHandheld100);
		actionsMap.put("action.scaleHandheld150",scaleHandheld150);
		actionsMap.put("action.scaleHandheld200",scaleHandheld200);
		actionsMap.put("action.createProblemSpace",createProblemSpaceAction);
		actionsMap.put("action.insertCard",insertCardAction);
		actionsMap.put("action.insertScratchPad",insertScratchPadAction);
		actionsMap.put("action.insertGrapher",insertGrapherAction);
		actionsMap.put("action.insertGeometry",insertGeometryAction);
		actionsMap.put("action.insertTabulator",insertTabulatorAction);
		actionsMap.put("action.insertNotepad",insertNotepadAction);
		actionsMap.put("action.insertVernierDataQuest", insertVernierDataQuestAction);
		actionsMap.put("action.insertDataStatistics",insertDataStatisticsAction);
		actionsMap.put("action.insertImage",insertImageAction);
		actionsMap.put("action.programEditorNew",programEditorNewAction);
		actionsMap.put("action.programEditorOpen",programEditorOpenAction);
		actionsMap.put("action.programEditorView",programEditorViewAction);
		actionsMap.put("action.programEditorImport",programEditorImportAction);		
		actionsMap.put("action.insertDataCollection",insertDataCollectionAction);
		actionsMap.put("action.variables",variableLinkingAction);
		actionsMap.put("action.refreshLibrary", refreshLibraryAction);
		actionsMap.put("action.captureSelectedHandheld", captureSelectedHandheldAction);
	
		actionsMap.put("action.tileTabDocumentsAction", tileTabDocumentsAction);
		actionsMap.put("action.publishView.problemBreak", problemBreakAction);
		actionsMap.put("action.publishView.spaceBar", spaceBarAction);
		actionsMap.put("action.publishView.removeProblemBreak", removeProblemBreakAction);
		actionsMap.put("action.publishView.showHide", showHideAction);
		actionsMap.put("action.publishView.insertVideo", insertVideoAction);
		actionsMap.put("action.publishView.insertText", insertTextAction);
		actionsMap.put("action.publishView.alignLeft", alignLeftAction);
		actionsMap.put("action.publishView.alignCenter", alignCenterAction);
		actionsMap.put("action.publishView.alignRight", alignRightAction);
		actionsMap.put("action.publishView.alignJustify", alignJustifyAction);
		actionsMap.put("action.publishView.bold", boldAction);
		actionsMap.put("action.publishView.italic", italicAction);
		actionsMap.put("action.publishView.underline", underlineAction);
		actionsMap.put("action.publishView.link", linkAction); 
		
		actionsMap.put("action.publishViewTextPane.cut", cutAction);
		actionsMap.put("action.publishViewTextPane.copy", copyAction);
		actionsMap.put("action.publishViewTextPane.paste", pasteAction); 
		
		// For other editions the question picker key gets no entry, so lookups by that key find
		// nothing.
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			actionsMap.put("action.showQuestionPickerDialog", showQuestionPickerDialog);
		}

		// Runs after every put, so that all of these keys are present in actionsMap when they are
		// disabled.
		disableActions(noWindowsOpenedActions);
	}

	/**
	 * Asks the native layer about each layout command. Index i pairs key cardLayoutActions[i] with
	 * CMD_LAYOUT+i, the same pairing initActions used. Every key must already be in actionsMap, or
	 * setEnabled is called on a missing entry.
	 */
	public void updateCardLayoutActions() {
		MasterBaseAbstractAction tempAction;
		for (int i=0; i<cardLayoutActions.length; i++) {
			tempAction = actionsMap.get(cardLayoutActions[i]);
			tempAction.setEnabled( isCmdEnabled(CommandClass.CMD_LAYOUT+i));
		}
	}	
	
	/**
	 * Does nothing in this class.
	 */
	public void updatePrevNextPageActions() {
	}	

	/**
	 * Disables all eight layout actions without asking the native layer. updateCardLayoutActions
	 * or updateMenu can enable them again.
	 */
	public void disableCardLayoutActions() {
		MasterBaseAbstractAction tempAction;
		for (int i=0; i<cardLayoutActions.length; i++) {
			tempAction = actionsMap.get(cardLayoutActions[i]);
			tempAction.setEnabled(false);
		}
	}	
	
	/**
	 * Plain key lookup in actionsMap with no fallback; keys registered conditionally, such as the
	 * question picker, may be absent.
	 */
	@Override
	public MasterBaseAbstractAction getAction(String key) {
		return actionsMap.get(key);
	}
	
	/**
	 * Shorthand for the two-argument form with a parameter of 0.
	 */
	public boolean isCmdEnabled(int cmd) {
		return isCmdEnabled(cmd, 0);
	}

	public boolean isCmdEnabled(int cmd, int param) {
		// every command counts as enabled while the main window is hidden
		if(!mApp.getMainFrame().isVisible()) return  true;
         
		// With no focused document controller, every command is reported as disabled.
		DocController wnd = mFocusManager.getCurrentDocController();
	         
 		if (wnd == null)
			return false;

		// The focused controller's execution context id is passed to the native availability
		// check. Any nonzero result means available: 1 gives true and 0 gives false.
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
		if (ApplWrapper.IsCommandAvailable(execContext, cmd, param) != 0)
			return true;

		return false; 
	}

	/**
	 * Asks rearrangeWidgetAction to cancel its swap mode; initActions must have run first.
	 */
	public void cancelSwapWidgetMode() {
		rearrangeWidgetAction.cancelAction();
	}
	
	public void updateMenu(int[] cmdArr, int[] cmdStateArr) {
		// iterate the cmd array and corresponding states and update
		// the actions
		if (cmdArr.length != cmdStateArr.length)
			return;

		// cmdArr and cmdStateArr are parallel, and a length mismatch drops the whole update. Only
		// a state of exactly 1 enables, and any other value disables. Ids with no cmdMap entry are
		// ignored. Example: cmdArr {CMD_LAYOUT+2} with states {1} enables cardLayoutAction[2], the
		// "action.cardLayout3" action.
		for (int i=0; i<cmdArr.length; i++) {
			boolean enable = (cmdStateArr[i] == 1) ? true : false;
			NspireAbstractAction nspireAction = cmdMap.get( cmdArr[i] );
			if (nspireAction != null)
				nspireAction.setEnabled(enable);
		}
	}

	public void updateColorMenuAction(int[] cmdArr, int[] cmdStateArr) {
		// iterate the cmd array and corresponding states and update
		// the actions 
		if (cmdArr.length != cmdStateArr.length)
			return;
		// Menu changes are collected by key and applied to the menu bar in one call at the end,
		// while the matching tool bar picker is updated at once. Both casts require the
		// perspective's bars to be the Nspire types.
		boolean enable = true;
		Hashtable<String, Boolean> menuItems = new Hashtable<String, Boolean>();
		NspireMenuBar menuBar = (NspireMenuBar) mApp.getPerspective().getMenuBar();

		for (int i=0; i<cmdArr.length; i++) 
		{
			// Only the fill, line and text colour ids have an effect; other ids are skipped.
			// Example: {CMD_FILL_COLOR, CMD_TEXT_COLOR} with states {1, 0} enables the fill entry
			// and picker, disables the text ones and leaves the line entry as it was. A repeated
			// id takes its last state.
			enable = (cmdStateArr[i] == 1) ? true : false;
			NspireToolBar toolBar = (NspireToolBar) mApp.getPerspective().getToolBar();
			
			// fill, line and text color command ids
			if(cmdArr[i]==CommandClass.CMD_FILL_COLOR)
			{
				menuItems.put("menu.color.fill", enable);
				toolBar.getToolBarFillColorPicker().setEnabled(enable);
			}
			else if(cmdArr[i]==CommandClass.CMD_LINE_COLOR)
			{
				menuItems.put("menu.color.line", enable);
				toolBar.getToolBarLineColorPicker().setEnabled(enable);

			}
			else if(cmdArr[i]==CommandClass.CMD_TEXT_COLOR)
			{
				menuItems.put("menu.color.text", enable);
				toolBar.getToolBarTextColorPicker().setEnabled(enable);

			}

		}
		// An empty or unmatched input still reaches this call, with an empty table.
		menuBar.updateMenuItems(menuItems);
	}
}
