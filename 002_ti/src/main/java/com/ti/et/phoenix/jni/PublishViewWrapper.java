/*
 * Bridges the publish view to native code for card sizing, desktop mode, dummy-card flags and
 * registration of undoable edits. Static fields hold shared state: the last command result from
 * notifyCommandSuccess, the auto-launch flag set by notifyAutoLaunch, and prevCardIdx, which
 * dummyCardConversion reads. dummyCardConversion inserts card 1 of a problem, marks the last card
 * as dummy and registers one of two nested edit classes with the native undo stack. The double
 * variant keeps a native handle received through setInfoToKeep and replays native undo and redo
 * with it, while the single variant only rebuilds the Java components. Adding an edit, undoing and
 * redoing all refresh the undo and redo menu entries.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

public class PublishViewWrapper {

	/**
	 * Result codes meant for notifyCommandSuccess; 0 is the value commandExecutionResult starts
	 * with.
	 */
	public static final int TI_COMMAND_SUCCESS 		= 0;
	public static final int TI_COMMAND_NOT_SUCCESS 	= -1;
	
	private static int commandExecutionResult = 0;
	
    private static native int InitPublishViewN(int execContext);
    private static native void SetMyGraphicsInExecutionContextN(int execContext, int graphics);
    private native static int SetPublishViewCardSizeN(int execContext, int cardNumber, int cardWidth, int cardHeight);

    private static native int AddPVSimpleGenericActionN(PublishViewUndoableEdit objectID);
    private static native int AddPVDoubleGenericActionN(PublishViewUndoableEdit objectID);
    private static native void undoFunctionN(long objectID);
    private static native void redoFunctionN(long objectID);

    private static native int setDesktopModeN(int execContext, int docMode);
    private static native void SetOpeningPublishViewDocN(boolean openingPublishViewData);
    private static native void setDocOpeningN(int execContext, int updateUndoRedoBuffer);
    private static native void SetResizeDueBoldnessN(boolean state);
    private static native void setDummyCardN(int problemNumber, int i);
    private static native int existDummyCardInProblemN(int currentProblemNumber);

    /**
     * Changed only through its accessor pair; nothing else in this class reads it.
     */
    private static boolean registerUndoableFocus = false;
    
	public static int setPublishViewCardSize(int execContext, int cardNumber, int cardWidth, int cardHeight)
	{
		return SetPublishViewCardSizeN(execContext,cardNumber,cardWidth,cardHeight);
	}
	
	public static int initPublishView(int execContext)
	{
		return InitPublishViewN(execContext);
	}
	
	public static void setMyGraphicsInExecutionContext(int execContext, int graphics){
        SetMyGraphicsInExecutionContextN(execContext, graphics);
	}
	
	public static void setDesktopMode(int execContext, int docMode){
        setDesktopModeN(execContext, docMode);
	}
	
	/**
	 * Only a native value of exactly 1 counts as true; 0, 2 or -1 all give false.
	 */
	public static boolean existDummyCardInProblem(int currentProblemNumber){
		int result = existDummyCardInProblemN(currentProblemNumber);
		return result == 1 ? true : false;
	}
	
    /**
     * Converts the boolean into 1 or 0 because the native parameter is an int.
     */
    public static void setDocOpening(int execContext, boolean updateUndoRedoBuffer){
        if(updateUndoRedoBuffer){
            setDocOpeningN(execContext, 1);
        }else {
            setDocOpeningN(execContext, 0);
        }
    }
	
    public static native int currentCardHasVacancyN();
    
    /**
     * As with existDummyCardInProblem, only a native 1 means the current card has room.
     */
    public static boolean currentCardHasVacancy(){
    	boolean ok = false;
    	int vacancy = currentCardHasVacancyN();
    	ok = (vacancy == 1) ? true : false;
    	return ok;
    }
    
    public static native int currentCardIsDummyN();
    
    public static boolean currentCardIsDummy(){
    	boolean ok = false;
    	int itIsDummy = currentCardIsDummyN();
    	ok = (itIsDummy==1) ? true : false;
    	return ok;
    }

    /**
     * Registers the edit natively, refreshes the menus and marks the document dirty. The double
     * variant below does not set the dirty flag.
     */
    public static void AddPVSimpleGenericAction(PublishViewUndoableEdit objectID){
        AddPVSimpleGenericActionN(objectID);
        enableUndoRedoCmds();
        PublishViewPanel.setPublishViewDocDirty(true);
    }
    
    /**
     * The two local indices fix the array order as undo then redo before it is handed to
     * updateMenus.
     */
    public static void enableUndoRedoCmds(){
    	  final int UNDO_COMMAND 	= 0;
          final int REDO_COMMAND 	= 1;
          int[] arrayCmds = new int[2];
          arrayCmds[UNDO_COMMAND] = CommandClass.CMD_UNDO;
          arrayCmds[REDO_COMMAND] = CommandClass.CMD_REDO;
          PublishViewUtilities.updateMenus(arrayCmds);
    }
    
    public static void AddPVDoubleGenericAction(PublishViewUndoableEdit objectID){
        AddPVDoubleGenericActionN(objectID);
        enableUndoRedoCmds();
    }

    /**
     * The long is a native undo/redo handle, such as the value a double edit stores through
     * setInfoToKeep.
     */
    public static void UndoCommonCodeFunction(long objectID){
        undoFunctionN(objectID);
    }
    public static void RedoCommonCodeFunction(long objectID){
        redoFunctionN(objectID);
    }
    
    public static void setDummyCard(int problemNumber, int i) {
    	setDummyCardN(problemNumber,i);
	}
    
    /**
     * Inserts the dummy card of the given problem and records the conversion as an undoable action.
     * 
     * @param problemNumber
     */
    public static void dummyCardConversion(int problemNumber, boolean doubleAction) {
    	Application parent_app = Application.getINSTANCE();
    	DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        // Does nothing at all unless a document controller exists and the current document is a
        // publish view.
        if (mWnd != null && PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.ReturnInfo result;
            // Always targets card 1 of the problem; both undo classes also record card number 1.
            NspireObject nspireObject = new NspireObject(problemNumber, 1, mWnd);
            // Tries three insertion paths in turn: object gallery, then context menu, then no
            // context. The first non-null ReturnInfo wins, so a later path runs only when every
            // earlier one returned null.
            result = PublishViewUtilities.insertionFromObjectGallery(nspireObject);
            if(result==null){
	            result = PublishViewUtilities.insertionFromContextMenu(nspireObject);
	            if(result==null){
		            result = PublishViewUtilities.insertionFromNoContext(nspireObject);
		            if(result==null){
		            	result = null;
		            }
	            }
            }
            // Marks the last inserted card as dummy; notifyAutoLaunch sets this back to false.
            PublishViewUtilities.lastCardDummy = true;
            // The double edit captures the static prevCardIdx, so callers must set it before this
            // call; Undo later returns to that card.
            if(doubleAction){
            	AddPVDoubleGenericAction(new undoDoubleDummyCardConversion(mWnd, result, nspireObject, prevCardIdx));
            }else{
            	AddPVSimpleGenericAction(new undoSingleDummyCardConversion(mWnd, result, nspireObject));
            }
            
            enableUndoRedoCmds();
        }
    }
    
    
    /**
     * Index of the card that was active before a double conversion, copied into the undo info when
     * the edit is built.
     */
    public static int prevCardIdx;
    /**
     * Set to true by notifyAutoLaunch; it is public, so it can be read directly as well as through
     * getAutoLaunchFlag.
     */
    public static boolean lastCardAutoLaunch = false;
    
    /**
     * @param execContext
     */
    public static void notifyAutoLaunch(int execContext){
    	// Acts only when the given execution context belongs to a publish-view document.
    	if(PublishViewUtilities.isCurrentDocPublishView(execContext)){
	    	PublishViewUtilities.lastCardDummy = false;
	    	// Registers a double action without marking the document dirty, unlike
	    	// AddPVSimpleGenericAction.
	    	AddPVDoubleGenericAction(new PublisherInsertNspireObject());
	    	setAutoLaunchFlag(true);
    	}
    }
    
    /**
     * Stores the result of a command execution.
     * 
     * @param result 0 positive response -1 negative response
     */
    public static void notifyCommandSuccess(int result){
    	setCommandExecutionResult(result);
    }
    
    
    /**
     * Undo record that works purely on the Java side. Do is empty because the insertion has
     * already happened when the record is built. setInfoToKeep ignores its argument and
     * getInfoToKeep always returns 0, so no native handle is used.
     */
    private static class undoSingleDummyCardConversion implements PublishViewUndoableEdit
    {
        private DocController mWnd;
        PublishViewComponent PVComp = null;
        private PVComponentUndoInfo undoInfo = null;
        private int previousSheet;

        public undoSingleDummyCardConversion(DocController mWnd, PublishViewUtilities.ReturnInfo returnUndoInfo, NspireObject nspireObject) {
            this.mWnd = mWnd;
            // The object's parent must be a PublishViewComponent, or the cast throws
            // ClassCastException.
            PVComp = (PublishViewComponent) nspireObject.getParent();
            undoInfo = new PVComponentUndoInfo(returnUndoInfo.getReturnProblemToInsert(), 1,
                    returnUndoInfo.getReturnSheet(), returnUndoInfo.getReturnPoint(), PVComp.getSize(), PVComp.getSavedZOrder(), PVComp.getIndexInPage(),
                    ProblemBreak.ComponentType.NSPIRE_OBJECT, returnUndoInfo.isSheetAdded());
            // Converts the one-based sheet number into a zero-based index into getReportPages; for
            // example, sheet 3 becomes index 2.
            previousSheet = returnUndoInfo.getReturnSheet()-1;
        }

        public void Do()
        {
        }

        public void Undo()
        {   
            // Removes the component first, then the added page if there was one, then sets the
            // dummy flag back to 1 for the problem.
            PublishViewComponent pVComp = mWnd.getPublishViewPanel().getPagePanel().getPVComponentOfCard(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
            pVComp.RemovePVComponent(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
            // The page added during insertion is taken to be the last report page, so that page is
            // the one removed.
            if(undoInfo.isSheetAdded()){
            	PublishViewPage pageToDelete = mWnd.getPublishViewPanel().getPagePanel().getLastReportPage();
        		mWnd.getPublishViewPanel().getPagePanel().removePublishViewPage(pageToDelete);
            }
            // The draw panel is read from the component after removal; focus then moves to it.
            DrawPanel undoDrawPanel = pVComp.getDrawPanel();
            setDummyCard(undoInfo.getPreviousProblemNumber(), 1);
            undoDrawPanel.requestFocus();
            enableUndoRedoCmds();
        }
        
        public void Redo(){
        	PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
        	// Computes the overall index of card 1 of the problem, which the go-to-card command
        	// needs.
        	int overallCardIndex = DocProperty.getOverallCardIndex(mWnd.getExecContext().getId(), undoInfo.getPreviousProblemNumber(), 1);
        	// Recreates the sheet first so that the previousSheet index exists when addToSheet
        	// runs.
        	if(undoInfo.isSheetAdded()){
	            pagePanel.CreateSheets(1);
            }
        	// Activate the card again before re-adding it to the sheet
        	ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, overallCardIndex);
        	mWnd.getDocument().resetOldCardnumber();
        	// Clears the dummy flag (0) before the card is built again, which reverses what Undo
        	// set.
        	setDummyCard(undoInfo.getPreviousProblemNumber(), 0);
        	NspireObject nspireObject = new NspireObject(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber(), mWnd);
        	// The current card viewer is set before addToSheet, which places the object on the
        	// stored sheet.
        	pagePanel.setCurrentCardViewer(nspireObject.getCardViewer());
        	nspireObject.addToSheet(undoInfo.getPreviousLocation(), pagePanel.getReportPages().get(previousSheet).getDrawPanel(), undoInfo.getPreviousZOrder());
        	// Looks up the component that addToSheet just created and gives it back the saved
        	// size, index in page and z-order.
        	PublishViewComponent PVCompJustCreated = pagePanel.getPVComponentOfCard(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
        	
        	PVCompJustCreated.setSize(undoInfo.getPreviousSize());
        	PVCompJustCreated.setIndexInPage(undoInfo.getPreviousIndexInPage());
        	PVCompJustCreated.setSavedZOrder(undoInfo.getPreviousZOrder());
        	enableUndoRedoCmds();
        }

		public void setInfoToKeep(long previousUndoRedoAction) {}

		public long getInfoToKeep() {
			return 0;
		}
    }

    /**
     * Undo record for a conversion that also holds a native action. It keeps the handle from
     * setInfoToKeep and passes it to UndoCommonCodeFunction and RedoCommonCodeFunction, so that
     * handle must be set before Undo or Redo runs.
     */
    private static class undoDoubleDummyCardConversion implements PublishViewUndoableEdit
    {
        private DocController mWnd;
        private PublishViewComponent PVComp = null;
        private PVComponentUndoInfo undoInfo = null;
        // Keeps track of the native undo/redo data of the action that occurred before
        private long previousUndoRedoAction;
        private int previousSheet;
        public undoDoubleDummyCardConversion(DocController mWnd, PublishViewUtilities.ReturnInfo returnUndoInfo, NspireObject nspireObject, int prevCardIdx)
        {
            this.mWnd = mWnd;
            PVComp = (PublishViewComponent) nspireObject.getParent();
            undoInfo = new PVComponentUndoInfo(returnUndoInfo.getReturnProblemToInsert(), 1,
                    returnUndoInfo.getReturnSheet(), returnUndoInfo.getReturnPoint(), PVComp.getSize(), PVComp.getSavedZOrder(), PVComp.getIndexInPage(),
                    ProblemBreak.ComponentType.NSPIRE_OBJECT, prevCardIdx, returnUndoInfo.isSheetAdded());
            previousSheet = returnUndoInfo.getReturnSheet()-1;
        }

        public void Do()
        {
            // Already done when the class is created
        }

        public void Undo()
        {
        	// Activates the inserted card and resets the old card number before running the native
        	// undo, and does both before removing the Java component.
        	int overallCardIndex = DocProperty.getOverallCardIndex(mWnd.getExecContext().getId(), undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
        	ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, overallCardIndex);
        	mWnd.getDocument().resetOldCardnumber();
        	UndoCommonCodeFunction(previousUndoRedoAction);
            PublishViewComponent pVComp = mWnd.getPublishViewPanel().getPagePanel().getPVComponentOfCard(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
            // The draw panel is taken before RemovePVComponent so that focus can still be
            // requested on it later.
            DrawPanel undoDrawPanel = pVComp.getDrawPanel();
            pVComp.RemovePVComponent(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
            
            // Restoring previous active card
            ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, undoInfo.getPrevActiveCardIdx());
            
            // The dummy flag is set back to 1 only after the previously active card has been
            // restored.
            setDummyCard(undoInfo.getPreviousProblemNumber(), 1);
 
            // When a sheet was added, its page is removed and no focus request is made; otherwise
            // focus goes back to the panel.
            if(undoInfo.isSheetAdded()){
            	PublishViewPage pageToDelete = mWnd.getPublishViewPanel().getPagePanel().getLastReportPage();
        		mWnd.getPublishViewPanel().getPagePanel().removePublishViewPage(pageToDelete);
            }else{
            	undoDrawPanel.requestFocus();
            }
            enableUndoRedoCmds();
        }
        
        public void Redo()
        { 
        	PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
        	if(undoInfo.isSheetAdded()){
	            pagePanel.CreateSheets(1); 
        	}
            // Prepares a context insert at the saved location, resets the old card number and
            // clears the dummy flag before the native redo runs.
            PublishViewUtilities.prepareForContextInsert(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousLocation());
            mWnd.getDocument().resetOldCardnumber();
            setDummyCard(undoInfo.getPreviousProblemNumber(), 0);
        	RedoCommonCodeFunction(previousUndoRedoAction);
        	NspireObject nspireObject = new NspireObject(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber(), mWnd);
        	pagePanel.setCurrentCardViewer(nspireObject.getCardViewer());
        	// previousSheet is zero-based, so the sheet recreated above must already be in
        	// getReportPages.
        	nspireObject.addToSheet(undoInfo.getPreviousLocation(), pagePanel.getReportPages().get(previousSheet).getDrawPanel(), undoInfo.getPreviousZOrder());
        	PublishViewComponent PVCompJustCreated = pagePanel.getPVComponentOfCard(undoInfo.getPreviousProblemNumber(), undoInfo.getPreviousCardNumber());
        	PVCompJustCreated.setSize(undoInfo.getPreviousSize());
        	PVCompJustCreated.setIndexInPage(undoInfo.getPreviousIndexInPage());
        	PVCompJustCreated.setSavedZOrder(undoInfo.getPreviousZOrder());
        	enableUndoRedoCmds();
        }

		/**
		 * The stored handle is the one both Undo and Redo pass to the native undo/redo calls.
		 */
		public void setInfoToKeep(long pointerToPrevUndoRedoData) {
			this.previousUndoRedoAction = pointerToPrevUndoRedoData;
		}

		public long getInfoToKeep() {
			return previousUndoRedoAction;
		}
    }
    

	public static boolean isRegisterUndoableFocus() {
		return registerUndoableFocus;
	}

	public static void setRegisterUndoableFocus(boolean registerUndoableFocus) {
		PublishViewWrapper.registerUndoableFocus = registerUndoableFocus;
	}

	/**
	 * Returns the value last passed to notifyCommandSuccess, or 0 if none has been stored.
	 */
	public static int getCommandExecutionResult() {
		return commandExecutionResult;
	}

	public static void setCommandExecutionResult(int commandExecutionResult) {
		PublishViewWrapper.commandExecutionResult = commandExecutionResult;
	}
	
	public static void setResizeDueBoldness(boolean result) {
		SetResizeDueBoldnessN(result);
	}
	
	
	public static void setAutoLaunchFlag(boolean flag){
		lastCardAutoLaunch = flag;
	}
	
	public static boolean getAutoLaunchFlag(){
		return lastCardAutoLaunch;
	}

	public static void setOpeningPVFlag(boolean flag) {
		SetOpeningPublishViewDocN(flag);
	}
	
	
	
}
