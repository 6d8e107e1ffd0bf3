package com.ti.et.phoenix.publisher.utils;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewTextObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewVideoObject;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.DocumentData;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.publisher.view.PublisherViewSerializer;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This utility class defines general purpose methods which can be grouped in nested classes
 *
 */
public class PublishViewUtilities {
	
	static DocController  mWnd = null;
	static PublishViewPanel publishViewPanel = null;
	static PagePanel pagePanel = null;
	public static int lastInsertPage;
	public static Point lastInsertLocation;
	public static boolean lastCardDummy = false;
	public static int lastCardNumberInserted;
	public static int lastProblemChanged;
	private static final Logger LOG = Logger.getLogger("PublishViewUtilities");
	//Attributes to check if the next insertion nspire object will have
	// special size or it will have the default size
	public static Dimension precalculatedSize;
	/**
	 * When true, insertionFromNoContext takes its width from precalculatedSize, which must then be
	 * non-null.
	 */
	public static boolean sizeForInsertionPrecalculated = false;
	
	//Attribute used to allow update some menus in other context than PublishView
	private static boolean forceUpdateMenu = false;
	
	//Attribute used to allow update some tool bars in other context than PublishView
	private static boolean allowUpdateToolBar = true;
	
	//Boolean used in insertion process
	private static boolean makeSpaceBeforeAddingProblem = true;
	
	//Attribute used to allow a card selection to select its PublishView component
	private static boolean allowSelectCard = false;
	
	public enum UndoableNavigationAvailableTypes {
		NSPIRE_OBJECT, MULTIMEDIA, HEADER,FOOTER,PROBLEM_BREAK, DEFAULT}
	
	/**
	 * Checks if the current document is PublishView or not
	 * @return true if the current visible document is Publishview, false if not
	 */
	public static boolean isCurrentDocPublishView(){
    	boolean result = false;
    	// Side effect: mWnd is always refreshed from the focused document. publishViewPanel and
    	// pagePanel are refreshed only when it is in PublishView. Many methods here call this
    	// first and then rely on those static fields.
    	mWnd = ((IDocFocusManager)(Application.getINSTANCE().getDocumentApp().getFocusManager())).getCurrentDocController();
        if (mWnd != null && (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)){
        	result = true;
        	publishViewPanel = mWnd.getPublishViewPanel();
        	pagePanel = publishViewPanel.getPagePanel();
        	// Runs on every successful check, so callers can call pagePanel.getReportPage() right
        	// after without an index error.
        	checkForValidCurrentPage();
        }else {
        	result =  false;
        }
        return result;
	}
	
	
	/**
	 * The card idx used in insertion is set based on the visible card
	 * and, if there is none, on the application property curCardIdx
	 * Returns
	 * CardIdx for insertion
	 *
	 */
	public static int setCurCardIdxForInsert(){
	    
	    int globalCardIdx;
	    mWnd = ((IDocFocusManager)(Application.getINSTANCE().getDocumentApp().getFocusManager())).getCurrentDocController();
	    CardViewer curCardViewer = (mWnd.getPublishViewPanel().getPagePanel().getCurrentCardViewer());
	    if (curCardViewer != null)
	    {
	        globalCardIdx = curCardViewer.getGlobalCardNumber();
	    }
	    else
	    {
	            // With no visible card viewer, the index falls back to the document's current-card
	            // property. mWnd is assumed non-null here.
	            globalCardIdx = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, 
	                    DocProperty.DOC_CURRENT_CARD_IDX);
	    }
	    
	    // Every call also records the index as prevCardIdx, so this is more than a query.
	    PublishViewWrapper.prevCardIdx = globalCardIdx;
	    return globalCardIdx;
	}

	/**
	 * Get the allowSelectCard parameter
	 * @return true if selectCard should be showed in document, false in other case	 *
	 */
	public static boolean isAllowSelectCard() {
		return allowSelectCard;
	}
	
	/**
	 * Set the allowSelectCard boolean
	 * @param allowSelectCard The new state for the allowSelectCard boolean
	 */
	public static void setAllowSelectCard(boolean allowSelectCard) {
		PublishViewUtilities.allowSelectCard = allowSelectCard;
	}

	/**
	 * It updates the color menus in PublishView.
	 */
	public static void updateColorMenus() {
	     
	    ((NspireToolBar) Application.getINSTANCE().getMainFrame().getPerspectiveManager().getPerspective("nspire").getToolBar()).updateColorMenus4PV(false);
	    ((NspireMenuBar)Application.getINSTANCE().getMainFrame().getPerspectiveManager().getPerspective("nspire").getMenuBar()).updateColorMenus4PV(false);
	}

	/**
	 * Checks if the current document is PublishView or not
	 * @param execContext execution context id of the document
	 * @return true if the current visible document is Publishview, false if not
	 */
	public static boolean isCurrentDocPublishView(int execContext){
    	boolean result = false;
    	// Same caching as the no-argument version, but the document is looked up by execution
    	// context id instead of focus.
    	mWnd = Application.getINSTANCE().getNspireWndFromExecId(execContext);
        if (mWnd != null && (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)){
        	result = true;
        	publishViewPanel = mWnd.getPublishViewPanel();
        	pagePanel = publishViewPanel.getPagePanel();
        	checkForValidCurrentPage();
        }else {
        	result =  false;
        }
        return result;
	}
	
	/**
	 * Checks if a component is in publishView
	 * @param comp Component we are checking
	 * @param ke keyboard event, just to check for getKeyModifiers
	 * @return true if the component passed as parameter is a descendant
	 * of the currently visible PublishViewPanel, false if not
	 */
	public static boolean isComponentInPublishView(Component comp, KeyEvent ke){
		boolean isHandledByKeyboardMngr = handleKeyPress(ke);
    	// The key test runs before the cache refresh. isCurrentDocPublishView() must come before
    	// isDescendingFrom in the && chain, because it sets the publishViewPanel compared there.
    	if (isCurrentDocPublishView() && 
    		SwingUtilities.isDescendingFrom(comp, publishViewPanel) && isHandledByKeyboardMngr)
    	{
    		return true;
        }else
        {
        	return false;
        }
	}
	
	/**
	 * 
	 * @param ke Keyboard Event
	 * @return true if is handled by Keyboard manager
	 */
    private static boolean handleKeyPress(KeyEvent ke) {
    	KeyStroke ks = KeyStroke.getKeyStrokeForEvent(ke);
    	//Tab with the forward or backward modifier masks
    	int fowardMask =128;
        int backwardMask = 129;
        // Only Tab returns true, and only when the stroke's modifiers contain every bit of one of
        // the two masks.
        return ((ks.getModifiers() & backwardMask) == backwardMask ||
                (ks.getModifiers() & fowardMask) == fowardMask) &&
                ks.getKeyCode() == KeyEvent.VK_TAB;
	}


	//Falls back to the suggested default page when
	//the current page index is out of range
	private static void checkForValidCurrentPage() {
		try{
			pagePanel.getReportPage();
		}catch(IndexOutOfBoundsException ex)
		{
			PublishViewPage suggestedDefaultPage=pagePanel.getPageForNoContextInsertion();	
			// Page numbers are 1-based and the index is 0-based, hence the -1.
			pagePanel.setCurrentReportPageIndex(suggestedDefaultPage.getPageNumber()-1);
		}
	}
	
	/**
	 * Insertion Process applied when the originator was the object gallery panel
	 * @param objectToAdd Object to be added
	 * @return ReturnInfo object that contains the return information of the new object added
	 */
	public static ReturnInfo insertionFromObjectGallery(Object objectToAdd) {
		ReturnInfo result = null;
		if (isCurrentDocPublishView()){
				DrawPanelDropTargetListener dropListener = pagePanel.getReportPage().getDrawPanel().getDrawPanelDropTargetListener();
				if(dropListener.isDropAccepted()){
				// Get the dropPage and dropPoint
					Point point = dropListener.getDropPoint();
					Point pointTemp = new Point(point);
					int sheet = dropListener.getDropPage();
					int problemLocated = publishViewPanel.getPagePanel().getProblemFromLocation(sheet, pointTemp);
					result = commonAddToSheetProcess(objectToAdd, problemLocated, sheet, pointTemp);
				}
		}
		return result;
	}
	
	/**
	 * Insertion Process applied when the originator was the context menu
	 * @param objectToAdd Object to be added
	 * @return ReturnInfo object that contains the return information of the new object added
	 */
	public static ReturnInfo insertionFromContextMenu(Object objectToAdd){
		ReturnInfo result = null;
		//Check if the context menu was used
		if(isCurrentDocPublishView()){
			DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
			if(popUpMenu.isInsertOriginator())
			{
				result = insertWithContext(objectToAdd);
			}
		}
		return result;
	}
	
	/**
	 * Relies on pagePanel and publishViewPanel having been cached by an earlier
	 * isCurrentDocPublishView() call. result is assumed non-null.
	 */
	public static ReturnInfo insertWithContext(Object objectToAdd) {
		ReturnInfo result = null;
		DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
		Point point = popUpMenu.getLastLocation();
		Point pointTemp = new Point(point);
		int sheet = publishViewPanel.getPagePanel().getReportPage().getPageNumber();
		int problemLocated = publishViewPanel.getPagePanel().getProblemFromLocation(sheet, pointTemp);
		result = publishViewPanel.getPagePanel().addObjectAfterProblem(objectToAdd, problemLocated, sheet, pointTemp);
		// The originator flag is cleared so the next insertion does not reuse this popup location.
		popUpMenu.setInsertOriginator(false);
		if (objectToAdd instanceof NspireObject){
			pagePanel.setCurrentCardViewer(((NspireObject)objectToAdd).getCardViewer());
		}
		lastInsertPage = result.returnSheet;
		return result;
	}

	/**
	 * Insertion Process applied when there is no insertion context
	 * @param objectToAdd Object to be added
	 * @return ReturnInfo object that contains the return information of the new object added
	 */
	public static ReturnInfo insertionFromNoContext(Object objectToAdd) {
		ReturnInfo result = null;
		if (isCurrentDocPublishView()){
			int compWidth;
			if (sizeForInsertionPrecalculated){
				// Only the width of the precalculated size is used. precalculatedSize must be
				// non-null whenever the flag is true, and this method does not clear the flag.
				compWidth = (int)precalculatedSize.getWidth();
			}else
			{
				compWidth = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
			}
			// Check if there is a problem with Focus
			int problemLocated = publishViewPanel.getPagePanel().getProblemWithFocus();
			int sheet = 0;
			Point pointTemp = null;
			if (problemLocated == -1)
			{
				//Get DrawPanelposition of center of visible area
				DrawPanelPosition myDrawPanelPos = translateToDrawPanelDisplacement(pagePanel.getPointAtMiddleOfPage());
				//Case in which there is no visible sheet
				//The drop will be done at top of the page
				if(myDrawPanelPos.y < 0)
				{
					sheet = myDrawPanelPos.pageNumber;
					// Page numbers are 1-based, so sheet-1 is the list index. Only the x from the
					// page's suggested location is kept.
					pointTemp = new Point(pagePanel.getLocationForNoContextInsertion(pagePanel.getReportPages().get(sheet-1),compWidth,0).x,0);
				}else
				//Case in which there is visible sheet
				{
					sheet = myDrawPanelPos.pageNumber;
					pointTemp = new Point(pagePanel.getLocationForNoContextInsertion(pagePanel.getReportPages().get(sheet-1),compWidth,0).x,myDrawPanelPos.y);
				}
				problemLocated = publishViewPanel.getPagePanel().getProblemFromLocation(sheet, pointTemp);
				//Move up half a component height if that point is still in the same problem
				if((pointTemp.y - (PublishViewComponent.DEFAULT_COMPONENT_HEIGHT/2))>= 0){
					Point prevPoint = new Point(pointTemp.x,pointTemp.y - (PublishViewComponent.DEFAULT_COMPONENT_HEIGHT/2));
					int prevProblem = publishViewPanel.getPagePanel().getProblemFromLocation(sheet, prevPoint);
					if(prevProblem == problemLocated)
					{
						pointTemp = prevPoint;
					}
				}
			}else
			{
				ProblemBreak currentProblemBreak = publishViewPanel.getPagePanel().getProblem(problemLocated);
				sheet = currentProblemBreak.getParentPage().getPageNumber();
				// With a focused problem, the component is centered horizontally on that problem's
				// break, at the break's y.
				pointTemp = new Point(currentProblemBreak.getX() + (currentProblemBreak.getWidth()/2) - (compWidth/2),currentProblemBreak.getY());
			}
			result = commonAddToSheetProcess(objectToAdd, problemLocated, sheet, pointTemp);
		}
		return result;
	}

	/**
	 * Special prepare for insertion when we have a header paste where it is assumed that is the last element of the problem
	 * and the problem is paused for insertion
	 * @param problemNumber Problem number where the insertion will be done
	 * @param location Location of the insertion
	 */
	public static void prepareForContextInsert(int problemNumber, Point location) {
		if (isCurrentDocPublishView()){
			int activeProblemId = DocProperty.getProperty(mWnd.getExecContext().getId(), 
					DocProperty.DOC_CURRENT_CARD_PROBLEM);
			if (problemNumber != activeProblemId)
			{
				// The native side switches to the first card of the target problem before the
				// location is stored, so the insertion goes into that problem.
				ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, 
					getFirstCardOfProblem(problemNumber));
				
			}
			DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
			popUpMenu.setLastLocation(location);
			// This marks the popup as the originator, so the next insertionFromContextMenu call
			// uses the stored location.
			popUpMenu.setInsertOriginator(true);
		}
	}

	/**
	 * Common add to sheet (page)  process, the parameters would be given for different insertion beahiours
	 * @param objectToAdd Object to be added
	 * @param problemLocated Problem number were the object will be added to
	 * @param sheet Sheet number were the object will be added
	 * @param pointTemp Point were the object will be added
	 * @return ReturnInfo object that contains the return information of the new object added
	 */
	private static ReturnInfo commonAddToSheetProcess(Object objectToAdd,
			int problemLocated, int sheet, Point pointTemp) {
		ReturnInfo result = null;
		if (isCurrentDocPublishView())
		{
			// Unknown object types fall through and return null. Only NspireObject insertions
			// update the current card viewer, the prev parameters and lastInsertPage.
			if (objectToAdd instanceof NspireObject){
				NspireObject nspireObject = (NspireObject) objectToAdd;
				result = pagePanel.addObjectAfterProblem(nspireObject, problemLocated, sheet, pointTemp);
				pagePanel.setCurrentCardViewer(nspireObject.getCardViewer());
				pagePanel.setPrevParameter1(nspireObject.getCardViewer().getProblemNumber());
				pagePanel.setPrevParameter2(nspireObject.getCardViewer().getCardNumber());
				lastInsertPage = result.getReturnSheet();
			}else if (objectToAdd instanceof PublishViewTextPane){
				PublishViewTextPane publishViewTextPane = (PublishViewTextPane)objectToAdd;
				// Text, image and video components get their problem number before they are added
				// to the page.
				publishViewTextPane.setProblemNumber(problemLocated);
				result = pagePanel.addObjectAfterProblem(publishViewTextPane, problemLocated, sheet, pointTemp);
			}else if (objectToAdd instanceof PublishViewImage){
				PublishViewImage publishViewImage = (PublishViewImage)objectToAdd;
				publishViewImage.setProblemNumber(problemLocated);
				result = pagePanel.addObjectAfterProblem(publishViewImage, problemLocated, sheet, pointTemp);
			}else if (objectToAdd instanceof PublishViewVideo){
				PublishViewVideo publishViewVideo = (PublishViewVideo)objectToAdd;
				publishViewVideo.setProblemNumber(problemLocated);
				result = pagePanel.addObjectAfterProblem(publishViewVideo, problemLocated, sheet, pointTemp);
			}
		}
		return result;
	}
	
	/**
	 * Card Added Publishview reaction
	 * @param execContext execution context id of the document
	 * @param problemNumber ProblemNumber where a new card has been added
	 * @param cardNumber CardNumber that has been added
	 */
	public static void publishViewCardAdded(int execContext,int problemNumber, int cardNumber) {
		if (isCurrentDocPublishView(execContext)){
			Point finalPoint = null;
			ReturnInfo result = null;
			NspireObject nspireObject = new NspireObject(problemNumber, cardNumber, mWnd);
			// The insertion paths are tried in a fixed order: gallery drop, then context menu,
			// then no context. Each returns null when it does not apply, so the first one that
			// applies wins. If all return null, lastInsertLocation becomes null.
			if ((result = insertionFromObjectGallery(nspireObject)) != null){
				finalPoint = result.getReturnPoint();
			}else if ((result = insertionFromContextMenu(nspireObject)) != null){
				finalPoint = result.getReturnPoint();
			}else if ((result = insertionFromNoContext(nspireObject)) != null){
				finalPoint = result.getReturnPoint();
			}
			lastInsertLocation = finalPoint;
			lastCardNumberInserted = cardNumber;
			lastProblemChanged = problemNumber;
			// The inserted card is marked as a real card, not a dummy.
			lastCardDummy = false;
		}
	}
	
	/**
	 * Card Deleted Publishview reaction
	 * @param execContext execution context id of the document
	 * @param problemNumber ProblemNumber where a card has been deleted
	 * @param cardNumber CardNumber that has been deleted
	 */
	public static void publishViewCardDeleted(int execContext,int problemNumber, int cardNumber) {
		if (isCurrentDocPublishView(execContext)){
			PublishViewComponent PVComp = pagePanel.getPVComponentOfCard(problemNumber, cardNumber);
			if (PVComp != null){
				PVComp.RemovePVComponent(problemNumber, cardNumber);
			}
		}
	}
	
	/**
	* Problem rename PublihsView reaction
	 * @param execContext execution context id of the document
	 * @param problemIndex Index of the renamed problem
	* 
	* */
	public static void publishViewProblemRenamed(int execContext, int problemIndex)
	{
		if (isCurrentDocPublishView(execContext)){
			ProblemBreak problemBreak = pagePanel.getProblem(problemIndex);
			String strName = null;
			if (ApplWrapper.IsUserGivenProblemName(execContext, problemIndex) != 0){
				strName = ApplWrapper.GetProblemName(execContext, problemIndex);
			}else{
				strName = MessageUtils.lookupMessage("problemBreak.defaultName");
			}
			problemBreak.setProblemName(strName);
		}
	}
	
	
	/**
	 * Problem Added Publishview reaction
	 * @param execContext execution context id of the document
	 * @param problemNumber ProblemNumber of the problem that has been added
	 */
	public static void publishViewProblemAdded(int execContext, int problemNumber) {
		if (isCurrentDocPublishView(execContext)){
			// The new break is built on the current report page. The branches below may move it to
			// another parent page.
			ProblemBreak problemBreak = new ProblemBreak(pagePanel.getReportPage(), problemNumber);
			String strName = null;
			if (ApplWrapper.IsUserGivenProblemName(execContext, problemNumber) != 0){
				strName = ApplWrapper.GetProblemName(execContext, problemNumber);
			}else{
				strName = MessageUtils.lookupMessage("problemBreak.defaultName");
			}
			problemBreak.setProblemName(strName);
			pagePanel.showHideProblemBreak(true);
			// Problem 1 always goes at y=1 at the top. Existing breaks are renumbered first, then
			// the new break is numbered 1.
			if (problemNumber == 1){
				pagePanel.reindexProblemsAfterAdd(problemNumber);
				problemBreak.addAt(1);
				problemBreak.setProblemNumber(1);
			}else{
				if(ProblemBreak.isContextInsertion())
				{
					int sheet = problemBreak.getParentPage().getPageNumber();
					int problemLocated = pagePanel.getProblemFromLocation(sheet, new Point(ProblemBreak.getLastX(),ProblemBreak.getLastY()));
					addAfterProblem(publishViewPanel,problemLocated,problemBreak, InsertType.CONTEXT_INSERTION);
					DrawPanelDropTargetListener dropListener = pagePanel.getReportPage().getDrawPanel().getDrawPanelDropTargetListener();
					if(dropListener.isDropAccepted())
					{
						// A pending gallery drop is moved below the new break: centered for a
						// default-width component, 20 below the break's top.
						Point newDropPoint = new Point((problemBreak.getWidth()/2) - (PublishViewComponent.DEFAULT_COMPONENT_WIDTH/2),problemBreak.getLocation().y + 20);
						dropListener.setDropPoint(newDropPoint);
						dropListener.setDropPage(problemBreak.getParentPage().getPageNumber());
					}
				}else
				{
					int problemWithFocus = pagePanel.getProblemWithFocus();
					if (problemWithFocus != -1){
							addAfterProblem(publishViewPanel,problemWithFocus,problemBreak,InsertType.DEFAULT_INSERTION);
					}
					else
					{
						//Get the last possible non fully occupied sheet
						// or new page if all the sheets are fully visible 
						PublishViewPage suggestedPage=pagePanel.getPageForNoContextInsertion();
						Point point = null;
						//Get DrawPanelposition of center of visible area
						DrawPanelPosition myDrawPanelPos = translateToDrawPanelDisplacement(pagePanel.getPointAtMiddleOfPage());
						//Case in which there is no visible sheet
						if(myDrawPanelPos.y < 0)
						{
							point = (new Point(pagePanel.getLocationForNoContextInsertion(suggestedPage,problemBreak.getWidth(),0).x,0));
						}else
						{
							point = (new Point(pagePanel.getLocationForNoContextInsertion(suggestedPage,problemBreak.getWidth(),0).x,myDrawPanelPos.y));
						}
						Point pointTemp = new Point(point);
						int sheet = suggestedPage.getPageNumber();
						int problemLocated = pagePanel.getProblemFromLocation(sheet, pointTemp);
						// With no focused problem, the break goes to the suggested page at the x
						// from the suggested location. The y is the center of the visible area, or
						// 0 when no sheet is visible.
						addAfterProblem(publishViewPanel,problemLocated,problemBreak, InsertType.VISIBLE_AREA_INSERTION);
					}
				}
			}
			problemBreak.requestFocus();
	}
	}
	
	/**
	 * InsertType Enumeration, defines the insertion type done
	 * CONTEXT_INSERTION : Insertion done by propert menu item.
	 * VISIBLE_AREA_INSERTION: Insertion done to fit in visible part of the screen
	 * DEFAULT_INSERTION : Insert the Problem break after the initial given currentProblem.
	 */
	public static enum InsertType {CONTEXT_INSERTION, VISIBLE_AREA_INSERTION, DEFAULT_INSERTION};
	
	/**
	 * Adds a problem break after  a specified problem.
	 * If there is a next problem, the components below it are moved down and the problem break is placed at its position.
	 * Otherwise the problem break is placed after the last problem break, or at the wanted location if it is further down,
	 * adding new sheets when the needed space is not available. 
	 * @param publishPanel Publish View panel object
	 * @param currentProblem currentProblem after which the new problem will be inserted
	 * @param problemBreak Problem Break Object to be added
	 * @param insertType Insertion type
	 */
	public static void addAfterProblem(PublishViewPanel publishPanel,int currentProblem, ProblemBreak problemBreak, InsertType insertType) {
		if (isCurrentDocPublishView()){
			//Debugging fact for insertion problem
			int activeProblemId = DocProperty.getProperty(mWnd.getExecContext().getId(), 
					DocProperty.DOC_CURRENT_CARD_PROBLEM);
			// A mismatch with the native active problem is only logged, and the insertion still
			// goes ahead.
			if (activeProblemId != currentProblem + 1){
				LOG.warning("The problem to be insert mismatch with the CommonCode problem inserted!!!! CHECK!!!!!!");
			}
			PagePanel myPagePanel = publishPanel.getPagePanel();
			//Get the next Problem given the current problem that it has found
			ProblemBreak nextProblem = myPagePanel.getProblem(currentProblem + 1);
			//Not last Problem in the current Document
			if (nextProblem != null)
			{
				problemBreak.setProblemNumber(currentProblem);
				//Get parent page from next problem
				PublishViewPage page = nextProblem.getParentPage();	
				// Breaks from currentProblem+1 onward are renumbered before the new break takes
				// number currentProblem+1. Both calls to setProblemNumber must come after this.
				myPagePanel.reindexProblemsAfterAdd(currentProblem + 1);
				int yPos = nextProblem.getY();
				// oldY keeps the page-local y used by addAt. yPos is turned into page-panel
				// coordinates, because that is what MoveComponentsBellowDown expects.
				int oldY = yPos;
				Point ppPoint = myPagePanel.getRealCoordinates(page.getPageNumber(), 0, yPos);
				yPos = ppPoint.y;
				if(makeSpaceBeforeAddingProblem){
					myPagePanel.MoveComponentsBellowDown(yPos, PublishViewComponent.DEFAULT_COMPONENT_HEIGHT + 20);
				}
				// The flag is set back to true only here. A setMakeSpaceBeforeAddingProblem(false)
				// call therefore skips the space-making for the next insertion that has a
				// following problem, and no more.
				makeSpaceBeforeAddingProblem = true;
				myPagePanel.FixIntersections(false);
				problemBreak.setProblemNumber(currentProblem + 1);
				problemBreak.setParentPage(page);
				problemBreak.addAt(oldY);
				Point newPoint = new Point(nextProblem.getX(),oldY);
				page.getmParent().moveScrollToVisibleArea(page.getPageNumber(),newPoint);
			}
			else
			{
				//Get the last possible non fully occupied sheet
				// or new page if all the sheets are fully visible 
				PublishViewPage lastPage = myPagePanel.getLastSheetWithComponents();
				PublishViewPage currentPage = myPagePanel.getReportPage();
				if (lastPage != null) {
					//Last position which should be no problem bellow this point
					Point lastPoint = myPagePanel.getProblemBreakBottomPosition(lastPage);
					//Get the height of the current PublishViewPage
					int h = lastPage.getDrawPanel().getHeight();
					//Parameters for insert, it has calculated for no context 
					int wantedPage = lastPage.getPageNumber();
					int wantedY = lastPoint.y;
					if (insertType == InsertType.VISIBLE_AREA_INSERTION){
						//Get the last possible non fully occupied sheet
						// or new page if all the sheets are fully visible 
						PublishViewPage suggestedPage=myPagePanel.getPageForNoContextInsertion();
						//Get DrawPanelposition of center of visible area
						DrawPanelPosition myDrawPanelPos = translateToDrawPanelDisplacement(pagePanel.getPointAtMiddleOfPage());
						Point suggestedPoint = null;
						//Case in which there is no visible sheet
						if(myDrawPanelPos.y < 0)
						{
							suggestedPoint = (new Point(pagePanel.getLocationForNoContextInsertion(suggestedPage,problemBreak.getWidth(),0).x,0));
						}else
						{
							suggestedPoint = (new Point(pagePanel.getLocationForNoContextInsertion(suggestedPage,problemBreak.getWidth(),0).x,myDrawPanelPos.y));
						}
						wantedPage=suggestedPage.getPageNumber();
						wantedY=suggestedPoint.y;
					}else if(insertType == InsertType.CONTEXT_INSERTION){
						wantedPage = currentPage.getPageNumber();
						wantedY=ProblemBreak.getLastY();
					}
					int neededPage=lastPage.getPageNumber();
					int neededY=lastPoint.y;
					// A bottom position past the page height carries over to the next page only
					// once. For example, with h=1000 and lastPoint.y=1200, the needed spot becomes
					// the next page at y=200.
					if (lastPoint.y > h) {
						neededPage++;
						neededY = lastPoint.y - h;
					}
					int realPage = neededPage;
					int realY = neededY;
					// Pages are treated as one continuous strip, each h tall, so dif is the signed
					// distance from the needed spot to the wanted spot. For example, with h=1000,
					// needed page 2 at y=300 and wanted page 3 at y=100, dif = 1000+100-300 = 800.
					// That is positive, so the wanted spot wins.
					int dif = (wantedPage - neededPage)*h+wantedY - neededY;
					if (dif > 0) {
						//The wanted location is after the needed position
						realPage = wantedPage;
						realY = wantedY;
					}
					int totalPages = myPagePanel.getReportPages().size();
					// Missing sheets are created before the target page is looked up by index.
					// Otherwise getReportPages().get(realPage-1) would be out of range.
					if (realPage > totalPages) {
						myPagePanel.CreateSheets(realPage - totalPages);
					} else if (realPage == totalPages) {
						// On the last existing sheet, one extra sheet is created when less than a
						// default component height remains below realY.
						if (h - realY < PublishViewComponent.DEFAULT_COMPONENT_HEIGHT)
						{
							myPagePanel.CreateSheets(1);
						}
					}
					// If the break does not fit below realY, it moves to the top of the next page.
					// The sheet-creation steps above must have already made that page exist.
					if (realY + problemBreak.getHeight() > h) {
						realPage++;
						realY = 0;
					}
					PublishViewPage realPublishViewPage=myPagePanel.getReportPages().get(realPage-1);
					problemBreak.setParentPage(realPublishViewPage);
					problemBreak.addAt(realY + 1);
					Point newPoint = new Point(1, realY + 1);
					lastPage.getmParent().moveScrollToVisibleArea(realPage,newPoint);
				}
			}
		}
	}
	

	/**
	 * Problem Deleted Publishview reaction
	 * @param execContext execution context id of the document
	 * @param problemNumber ProblemNumber that has been deleted
	 */
	public static void publishViewProblemDeleted(int execContext, int problemNumber) {
		if (isCurrentDocPublishView(execContext)){
			ProblemBreak problem = pagePanel.getProblem(problemNumber);
			if (problem != null){
				problem.RemoveProblem();
			}
		}
	}
	
	/**
	 * Card Selection Publishview reaction
	 * @param execContext execution context id of the document
	 * @param problemNumber Problem number that tries to be selected
	 * @param cardNumber Card number that tries to be selected 
	 */
	public static void publishViewSelectCard(int execContext, int problemNumber, int cardNumber) {
		if (isCurrentDocPublishView(execContext)){
			PublishViewComponent PVComp = pagePanel.getPVComponentOfCard(problemNumber, cardNumber);
			// An existing component is selected only if it is deselected, not focused, and
			// allowSelectCard is set. Otherwise nothing changes.
			if ((PVComp != null) && (!PVComp.hasFocus()) && (PVComp.getUserInteractionState() == PublishViewComponent.PublishViewComponentState.STATE_DESELECTED)){
				if (allowSelectCard)
				{
					PVComp.setUserInteractionState(PublishViewComponent.PublishViewComponentState.STATE_SELECTED);
					PVComp.requestFocus();
				}
			}else if (PVComp == null){
				// A card with no component on any page is reached through its overall card index
				// instead.
				int overallCardIndex = DocProperty.getOverallCardIndex(execContext, problemNumber, cardNumber);
				mWnd.getDocument().noVisibleGoToPVCard(overallCardIndex);
			}
		}
	}
	
	/**
	 * returnSheet is a 1-based page number, and callers subtract 1 to index the page list.
	 */
	public static class ReturnInfo{
		Point returnPoint;
		int returnSheet;
		int returnProblemToInsert;
		boolean sheetAdded;

		public Point getReturnPoint() {
			return returnPoint;
		}
		public void setReturnPoint(Point returnPoint) {
			this.returnPoint = returnPoint;
		}
		public int getReturnSheet() {
			return returnSheet;
		}
		public boolean isSheetAdded(){
			return sheetAdded;
		}
		public void setReturnSheet(int returnSheet) {
			this.returnSheet = returnSheet;
		}
		public int getReturnProblemToInsert() {
			return returnProblemToInsert;
		}
		public void setReturnProblemToInsert(int returnProblemToInsert) {
			this.returnProblemToInsert = returnProblemToInsert;
		}
		public void setIsSheetAdded(boolean sheetAdded){
			this.sheetAdded = sheetAdded;
		}
	}


	/***************************************************************************************************
	 * Method to update the menus 
	 * @param arrayCmds array of commands to be updated
	 **************************************************************************************************/
	public static void updateMenus(int[] arrayCmds) {
		if (isCurrentDocPublishView()){
			int arraySize = arrayCmds.length;
			// arrayState runs parallel to arrayCmds: 1 when the command is available, 0 when it is
			// not.
			int[] arrayState = new int[arraySize];
			for (int i = 0; i < arraySize; i++) {
				if (ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), arrayCmds[i], 0) != 0) {
					arrayState[i] = 1;
				}else {
					arrayState[i] = 0;
				}
			}
			// This makes the next PvAllowsUpdateMenu() call return true once, even while a
			// PublishView component has focus.
			forceUpdateMenu = true;
			HostApplication.updateMenu(mWnd.getExecContext().getId(), arrayCmds, arrayState);
		}
	}

	public static Dimension domDeserializerForSize(Node node) {
		Node child = null;
		String nodeValue = null;
		NodeList children = null;
		int width = 0;
		int height = 0;
		Node firstNode = node;
		// A whole document node is unwrapped to its first element. Missing width or height
		// children leave 0, and a non-numeric value makes parseInt throw NumberFormatException.
		if (firstNode.getNodeType() == Node.DOCUMENT_NODE){
			firstNode = PublisherViewSerializer.getFirstChildXmlNode(node);
		}
		if (firstNode.getNodeName().equalsIgnoreCase("PublishViewComponent")){
			children = firstNode.getChildNodes();
			if (children != null){
				for (int i = 0; i < children.getLength(); i++){					
					child = children.item(i);
					if (child.getNodeName().equalsIgnoreCase("PublishViewComponent_Width")){
						nodeValue = PublisherViewSerializer.getNodeValue(child);
						width = Integer.parseInt(nodeValue);
					}else if (child.getNodeName().equalsIgnoreCase("PublishViewComponent_Height")){
						nodeValue = PublisherViewSerializer.getNodeValue(child);
						height = Integer.parseInt(nodeValue);
					}
				}
			}
		}
		return new Dimension(width, height);
	}

	public static void domDeserializerForPaste(Node node, DrawPanel drawPanel, Dimension size, int numPagesBefore) {
		Node child = null;
		NodeList children = null;
		int width = (int)size.getWidth();
		int height = (int)size.getHeight();
		Node firstNode = node;
		NspireFocusManager focusManager = (NspireFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager();
		if (firstNode.getNodeType() == Node.DOCUMENT_NODE){
			firstNode = PublisherViewSerializer.getFirstChildXmlNode(node);
		}
		if (firstNode.getNodeName().equalsIgnoreCase("PublishViewComponent")){
			boolean deleteActionStack = false;
			children = firstNode.getChildNodes();
			if (children != null){
				for (int i = 0; i < children.getLength(); i++){
					child = children.item(i);
					if (child.getNodeName().equalsIgnoreCase("PublishViewVideoPanel")){
						PublishViewVideo publishViewVideo = deserializeVideo(child, drawPanel);
						ReturnInfo result = null;
						if ((result = insertionFromContextMenu(publishViewVideo)) != null){
							
						}else if ((result = insertionFromNoContext(publishViewVideo)) != null){
							
						}
						// Relies on the insertion above leaving the new component focused. The
						// size is applied to that focused component, and result is assumed
						// non-null.
						Component comp = focusManager.getCurrentFocusedComponent();
						comp.setSize(width, height);
						PublishViewComponent PVComp = (PublishViewComponent)comp;
						PublishViewPage publishViewPage = pagePanel.getReportPages().get(result.getReturnSheet()-1);
						DrawPanel myDrawPanel = publishViewPage.getDrawPanel();
						//Correction for JTextPane, JVideoPlayer pastes, adjustment for the first time
						PVComp.adjustPVCompsize();
						PVComp.setProblemNumber(result.getReturnProblemToInsert());
						PVComp.revalidate();
						PVComp.repaint();
						myDrawPanel.revalidate();
						myDrawPanel.repaint();
						int myZorder = myDrawPanel.getLayeredPane().getComponentZOrder(publishViewVideo.getParent());
						PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewVideoObject(result.getReturnProblemToInsert(), result.getReturnSheet(), result.getReturnPoint(), comp.getSize(),myZorder,PVComp.getIndexInPage(),publishViewVideo.getUrlPlayer(),result.isSheetAdded()));
						if(!PublishViewVideo.isVideoEnabled())
						{
							// The whole action stack is cleared after the loop if any pasted video
							// arrives while video is disabled. Undo and redo are then re-enabled.
							deleteActionStack = true;
						}
					}else if (child.getNodeName().equalsIgnoreCase("PublishViewImagePanel")){
						PublishViewImage publishViewImage = deserializeImage(child, drawPanel);
						ReturnInfo result = null;
						if ((result = insertionFromContextMenu(publishViewImage)) != null){
							
						}else if ((result = insertionFromNoContext(publishViewImage)) != null){
							
						}
						Component comp = focusManager.getCurrentFocusedComponent();
						comp.setSize(width, height);
						PublishViewComponent PVComp = (PublishViewComponent)comp;
						PublishViewPage publishViewPage = pagePanel.getReportPages().get(result.getReturnSheet()-1);
						DrawPanel myDrawPanel = publishViewPage.getDrawPanel();
						//Correction for JTextPane, JVideoPlayer, Image pastes, adjustment for the first time
						PVComp.adjustPVCompsize();
						PVComp.setProblemNumber(result.getReturnProblemToInsert());
						PVComp.revalidate();
						PVComp.repaint();
						myDrawPanel.revalidate();
						myDrawPanel.repaint();
						int myZorder = PVComp.getSavedZOrder();
						PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewImageObject(result.getReturnProblemToInsert(), result.getReturnSheet(), result.getReturnPoint(), comp.getSize(),myZorder, PVComp.getIndexInPage(),publishViewImage.getImagePath(), result.isSheetAdded()));
					}else if (child.getNodeName().equalsIgnoreCase("PublishViewTextPane")){
						PublishViewTextPane publishViewTextPane = deserializeText(child, drawPanel);
						ReturnInfo result = null;
						if ((result = insertionFromContextMenu(publishViewTextPane)) != null){
							
						}else if ((result = insertionFromNoContext(publishViewTextPane)) != null){
							
						}
						Component comp = focusManager.getCurrentFocusedComponent();
						comp.setSize(width, height);
						PublishViewComponent PVComp = (PublishViewComponent)comp;
						Document styledDoc = publishViewTextPane.getDocumentClone();
						PublishViewPage publishViewPage = pagePanel.getReportPages().get(result.getReturnSheet()-1);
						DrawPanel myDrawPanel = publishViewPage.getDrawPanel();
						//Correction for JTextPane, JVideoPlayer pastes, adjustment for the first time
						PVComp.adjustPVCompsize();
						PVComp.setProblemNumber(result.getReturnProblemToInsert());
						int myZorder = myDrawPanel.getLayeredPane().getComponentZOrder(publishViewTextPane.getParent());
						//Because the paste is synchronous with the deserializerForPaste
						//The previous sheet is the page where it is going to be inserted, and this sheet is the one stored in the result
						publishViewTextPane.setPreviousSheet(result.getReturnSheet());
						PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewTextObject(result.getReturnProblemToInsert(), result.getReturnSheet(), result.getReturnPoint(), comp.getSize(), myZorder, PVComp.getIndexInPage(),(StyledDocument) styledDoc, result.isSheetAdded()));
					}else if (child.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel")){
						// No insertion happens here. The already-focused component is resized, and
						// an action is recorded with the page count from before the paste.
						Component comp = focusManager.getCurrentFocusedComponent();
						comp.setSize(width, height);
						PublishViewComponent PvComp = (PublishViewComponent)comp;
						PvComp.adjustPVCompsize();
						PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject(PvComp.getWidth(), PvComp.getHeight(),numPagesBefore));
					}
				}
			}
			if(deleteActionStack)
			{
				mWnd.getDocument().clearActionStack();
				PublishViewWrapper.enableUndoRedoCmds();
			}
		}
	}
	
	private static PublishViewTextPane deserializeText(Node node, DrawPanel drawPanel){
		//Creating the new textString
		PublisherViewDirHandler tempFolderReference = drawPanel.getRootComponent().getPublisherViewTempDir();
		PublishViewTextPane publishViewTextPane = new PublishViewTextPane(" ",PublishViewTextPane.TYPE_DEFAULT, tempFolderReference);
		NodeList children = node.getChildNodes();
		if (children != null){
			String myGeneratedName = null;
			for (int i = 0; i < children.getLength(); i++){					
				Node child = children.item(i);
				if (child.getNodeName().equalsIgnoreCase("MultimediaFolder_Name")){
					String nodeValue = PublisherViewSerializer.getNodeValue(child);
		 			// A value with no separator makes lastIndexOf return -1, and substring(0, -1)
		 			// throws StringIndexOutOfBoundsException.
		 			int sep = nodeValue.lastIndexOf(File.separator);
		 			String pathOfMultiMediaCopied = nodeValue.substring(0, sep);
		 			String myResourceFolder = tempFolderReference.getResouceDirAbsolutePath();
		 			// A file from another resource folder is read back as a serialized Document.
		 			// Setting myGeneratedName then makes a later GenericName child get ignored, so
		 			// this works only if MultimediaFolder_Name comes first in the XML.
		 			if (!pathOfMultiMediaCopied.equals(myResourceFolder)){
		 				myGeneratedName = tempFolderReference.nameRscrGenerator("anyName.ser", PublisherViewDirHandler.TypeOfResource.TEXT);
		 				File file = new File(nodeValue);
						try
				        {
				            ObjectInputStream in=new ObjectInputStream(new FileInputStream(file));
				            //Here change the view
				            publishViewTextPane.setDocument((Document)in.readObject());
				            in.close();
				        }
				        catch(ClassNotFoundException e)
				        {
				        	e.printStackTrace();
				        }
				        catch(java.io.IOException e)
				        {
				        	e.printStackTrace();
				        }
		 			}
				}else if (child.getNodeName().equalsIgnoreCase("PublishViewTextPane_GenericName")){
					// The text is loaded from the generic name only when no file from another
					// folder was already read.
					if (myGeneratedName == null){
						myGeneratedName = PublisherViewSerializer.getNodeValue(child);
						publishViewTextPane.deserializeJTextPaneInFile(myGeneratedName);
					}
				}
			}
		}
		return publishViewTextPane;
	}


	private static PublishViewVideo deserializeVideo(Node node, DrawPanel drawPanel){
		PublisherViewDirHandler currDirHandler = drawPanel.getRootComponent().getPublisherViewTempDir();
		PublishViewVideo publishViewVideo = new PublishViewVideo(currDirHandler); 
		NodeList children = node.getChildNodes();
		if (children != null){
			String myVideoName = null;
			for (int i = 0; i < children.getLength(); i++){					
				Node child = children.item(i);
				if (child.getNodeName().equalsIgnoreCase("MultimediaFolder_Name")){
					String nodeValue = PublisherViewSerializer.getNodeValue(child);
		 			int sep = nodeValue.lastIndexOf(File.separator);
		 			String pathOfMultiMediaCopied = nodeValue.substring(0, sep);
		 			String myResourceFolder = currDirHandler.getAbsolutePath() + File.separator + "tnsp_resource";
		 			// A video from another folder is registered with addVid, and the returned name
		 			// replaces the generic name. A name within the document's own tnsp_resource
		 			// folder is used as is.
		 			if (!pathOfMultiMediaCopied.equals(myResourceFolder)){
		 				myVideoName=currDirHandler.addVid(nodeValue);
		 			}
				}
				else if (child.getNodeName().equalsIgnoreCase("PublishViewVideo_GenericName")){
						if (myVideoName == null){
							myVideoName = PublisherViewSerializer.getNodeValue(child);
						}
						try {
							// Setup runs when the GenericName child is reached, so the folder
							// child has to come before it for addVid's name to be used.
							publishViewVideo.finishSetUpOfXmlInstance(myVideoName);
						} catch (Exception e) {
							System.out.println(e.getStackTrace());
						}
				}
			}
		}
		return publishViewVideo;
	}
	
	private static PublishViewImage deserializeImage(Node node, DrawPanel drawPanel){
		PublishViewImage publishViewImage = new PublishViewImage(drawPanel.getRootComponent());
		NodeList children = node.getChildNodes();
		if (children != null){
			String myImageGeneratedName = null;
			for (int i = 0; i < children.getLength(); i++){
				Node child = children.item(i);
				if (child.getNodeName().equalsIgnoreCase("MultimediaFolder_Name")){
					String fullPathImageCopied = PublisherViewSerializer.getNodeValue(child);
		 			int sep = fullPathImageCopied.lastIndexOf(File.separator);
		 			String pathOfMultiMediaCopied = fullPathImageCopied.substring(0, sep);
		 			// Uses the cached publishViewPanel rather than drawPanel to find the temp
		 			// folder.
		 			String myResourceFolder = publishViewPanel.getPublisherViewTempDir().getAbsolutePath() + File.separator + "tnsp_resource";
		 			if (!pathOfMultiMediaCopied.equals(myResourceFolder)){
						myImageGeneratedName=publishViewPanel.getPublisherViewTempDir().addImg(fullPathImageCopied);
		 			}
				}
				else if (child.getNodeName().equalsIgnoreCase("PublishViewImage_GenericName")){
					String nodeValue = PublisherViewSerializer.getNodeValue(child);
					if (myImageGeneratedName == null){
						myImageGeneratedName = nodeValue;
					}
				}
			}
			// The image path is built only after all children are read, so the XML order of the
			// two children does not matter here.
			publishViewImage.setImagePath(publishViewPanel.getPublisherViewTempDir().getAbsolutePath() + File.separator + "tnsp_resource" + File.separator + myImageGeneratedName);
			publishViewImage.setImageGeneratedName(myImageGeneratedName);
			publishViewImage.finishSetUpOfXmlInstance();
		}
		return publishViewImage;
	}

	public static boolean isPasteEnabled() {
		Application mApp = Application.getINSTANCE();
		// Whenever problem paste is enabled, this check reports false.
		if (((ADocumentActionManager)mApp.getApp().getActionManager()).isCmdEnabled(CommandClass.CMD_PASTE_PROBLEM)){
		return false;
		}
		// Otherwise paste is allowed for this clipboard flavor from the same application, or when
		// card paste is enabled.
		return mApp.getClipboardManager().isDataFromSameApp("desktop/x-ti-pvcomponet") || ((ADocumentActionManager)mApp.getApp().getActionManager()).isCmdEnabled(CommandClass.CMD_PASTE_CARD);
	}
	

	public static int getFirstCardOfProblem(int problemNumber) {
		int globalCardNumber = 0;	
		// Returns 0 when the current document is not in PublishView.
		if (isCurrentDocPublishView()){
			globalCardNumber = DocProperty.getStartingCardIndexForProblem(mWnd.getExecContext().getId(),problemNumber);
		}
		return globalCardNumber;
	}

	/**
	 * Rearrange ZOrder on PublishViews of problem which one of its cards has been moved
	 * @param problemNumber Problem Number which it is cross with PublishView
	 */
	public static void rearrangeZorderInProblem(int problemNumber) {
		if (isCurrentDocPublishView()){
			PublishViewComponent PVcomp = null;
			PublishViewComponent firstComp = null;
			int numCards = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(),problemNumber, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
			for(int i = 1; i <= numCards; i++)
			{
				PVcomp = pagePanel.getPVComponentOfCard(problemNumber, i);
				if (PVcomp != null){
					// Card i gets z-order i-1, so card 1 sits at index 0, which Swing paints on
					// top. Cards with no component are skipped.
					PVcomp.getDrawPanel().getLayeredPane().setComponentZOrder(PVcomp,i-1);
					if (firstComp == null){
						firstComp = PVcomp;
					}
				}
			}
			PVcomp = firstComp;
			// The first card found in the problem gets focus after the draw panel rearranges its
			// z-order.
			if (PVcomp != null){
				PVcomp.getDrawPanel().arrangeZOrder();
				PVcomp.requestFocus(true);
				PVcomp.getDrawPanel().repaint();
				PVcomp.getDrawPanel().revalidate();
			}
		}
	}
	
	public static void activateProblemForPublishView() {
		if (isCurrentDocPublishView()){
			int currentProblem = pagePanel.getProblemForInsertion();
			int activeProblemId = DocProperty.getProperty(mWnd.getExecContext().getId(), 
					DocProperty.DOC_CURRENT_CARD_PROBLEM);
			if (activeProblemId != currentProblem)
			{
				int globalCardNumber = 0;
				for (int i = 1 ; i <= currentProblem ; i++){
					// Adds up the card counts of problems 1 through currentProblem. For example,
					// problems with 3 and 2 cards and currentProblem=2 give 5.
					globalCardNumber += DocProperty.getProperty(mWnd.getExecContext().getId(),i,DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
				}
				ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, 
					globalCardNumber);
			}
		}
	}

	public static void publishViewAddSheet()
	{
		// These locals shadow the static cache, which this method leaves unchanged.
		DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		PagePanel pagePanel=publishViewPanel.getPagePanel();
		PublishViewPage lastPage = pagePanel.getLastReportPage();
		pagePanel.createNewReportPage();
		// lastPage was read before createNewReportPage, so pNum+1 is the new page's number.
		int pNum=lastPage.getPageNumber();
		pagePanel.setScrollAddRemoveSheet(pNum+1);
		pagePanel.publishViewAddSheetUndoRedo();
		pagePanel.revalidate();
	}
	
	
	public static void publishViewRemoveSheet() 
	{
		DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		PagePanel pagePanel=publishViewPanel.getPagePanel();
		List<PublishViewPage> listPVP=pagePanel.getReportPages();
		PublishViewPage PVP = pagePanel.getReportPage();
		PublishViewPage lastPage = pagePanel.getLastReportPage();
		PublishViewPage PVPTemp = PVP;
		int pageNumber=PVP.getPageNumber();
		
		//A sheet that still has components in it cannot be removed
		int count = PVP.getDrawPanel().getLayeredPane().getComponentCount();
		
		// Only a sheet with nothing in its layered pane is removed. Otherwise the user gets a
		// message and nothing changes.
		if(count==0)
		{
			GridLayout pagePanelLayout = (GridLayout) pagePanel.getLayout();
			// The grid loses one row to match the removed page.
			pagePanelLayout.setRows(pagePanelLayout.getRows()-1);
			
			listPVP.remove(pageNumber-1);
			pagePanel.remove(PVP);
			if (lastPage != PVPTemp){
				// The later pages are renumbered down by one. The last page still holds its old
				// number, which bounds the loop. For example, removing page 2 of 5 sets list
				// entries 1 to 3 to pages 2 to 4.
				for (int i =pageNumber; i < pagePanel.getLastReportPage().getPageNumber(); i++){
					PublishViewPage newPage=listPVP.get(i-1);
					newPage.setPageNumber(i);
					newPage.getDrawPanel().setPageNumber(i);
				}
			}
			pagePanel.setScrollAddRemoveSheet(pageNumber-1);
			pagePanel.modifyFooterNumber();
			pagePanel.revalidate();
			
			// The removed page, its number and the former last page are passed so the removal can
			// be undone.
			pagePanel.publishViewRemoveSheetUndoRedo(PVPTemp,pageNumber,lastPage);
		}else
		{
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),MessageUtils.lookupMessage("action.publishView.cantRemoveSheetMessage"));
		}
	}
	
	public static class DrawPanelPosition{
		public int x;
		public int y;
		public int pageNumber;
		public DrawPanelPosition(int xPos,int yPos,int curPageNumber){
			x = xPos;
			y = yPos;
			pageNumber = curPageNumber;
		}
	}
	
	/**
	 * This method calculates translation of point from PagePanel coordinates to Points under DrawPanel (Current drawpanel + current page)
	 * @param pagePanelPos Point in PagePanelCoordinates
	 * @return Translated point under DrawPanel ((Current drawpanel + current page)
	 */
	public static DrawPanelPosition translateToDrawPanelDisplacement(Point pagePanelPos){
		//Total height of a page and header and footer
		int headerHeight = DocumentData.TEXTFIELD_HEIGHT;
		// Each page takes LETTER_HEIGHT plus 15 in the page panel. The page and offset below are
		// derived from that total.
		int totalPageHeight = PublishViewPage.LETTER_HEIGHT + 15;
		int drawPanelX = pagePanelPos.x;
		int drawPanelY = pagePanelPos.y;
		// The integer division truncates before Math.floor runs. For example, with y =
		// 2*totalPageHeight + 40, the page is 3 and the result is y = 40 - headerHeight. Any y
		// from -totalPageHeight+1 to -1 also lands on page 1.
		int drawPanelPage = (int) (Math.floor(pagePanelPos.y/totalPageHeight) + 1);
		if(drawPanelPage == 1)
		{
			//If the Y position found is negative, ProblemBreak component would be visible
			if(pagePanelPos.y < 0)
			{
				drawPanelY = 0;
			}else
			{
				// On page 1, a y inside the header gives a negative result. Callers read a
				// negative y as "no visible sheet" and insert at y=0.
				drawPanelY = pagePanelPos.y-headerHeight;
			}
		}else
		{
			drawPanelY = pagePanelPos.y-(totalPageHeight* (drawPanelPage -1));
			drawPanelY = drawPanelY - headerHeight;
		}
		return new DrawPanelPosition(drawPanelX, drawPanelY, drawPanelPage);
	}
	
	/**
	 * disable update menu during pv doc activation when some pv components are in focus
	 * @return true if PvAllowsUpdateMenu false if another values
	 */
	public static boolean PvAllowsUpdateMenu(){
        if(PublishViewUtilities.isCurrentDocPublishView() && !forceUpdateMenu){
        	IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
        	IDocFocusManager focusMgr = app.focusManager();
        	JComponent fcomp = focusMgr.getCurrentFocusedComponent();
        	// Menu updates are blocked while a PublishView component or a DrawPanel has focus.
        	return (!(fcomp instanceof PublishViewComponent) && !(fcomp instanceof DrawPanel));
        }
        // The force flag is used once. It is cleared on every call that reaches this line.
        forceUpdateMenu=false;
        return true;
    }
	
	
	/**
	 * Set the allowUpdateToolBarFlag variable
	 * @param value  boolean value
	 **/

	public static void setAllowUpdateToolBarFlag(boolean value){
		allowUpdateToolBar = value;
	}
	
	/**
	 * Get allowUpdateToolBarFlag value
	 * @return allowUpdateToolBarFlag value
	 **/
	public static boolean getAllowUpdateToolBarFlag(){
		return allowUpdateToolBar;
	}
	
	/**
	 * Check if the ToolBar update is allowed/permitted for the command case passed 
	 * as parameter.
	 * @param cmd  The command for which we want to output if we can update the Tool bar or not
	 */   
	public static boolean isToolBarUpdateAllowed(int cmd){
		boolean result = true;
		// Toolbar updates are blocked for card and widget deletion, card paste and problem
		// deletion. Adding a widget or auto-launching is allowed only when the current card is not
		// a dummy and has a vacancy.
		switch (cmd) {
			case CommandClass.CMD_DELETE_CARD:
				result = false;
				break;
			case CommandClass.CMD_DELETE_WIDGET:
				result = false;
				break;
			case CommandClass.CMD_PASTE_CARD:
				result = false;
				break;
			case CommandClass.CMD_DELETE_PROBLEM:
				result = false;
				break;
			case CommandClass.CMD_ADD_WIDGET:
				if(PublishViewWrapper.currentCardIsDummy())
				{
					result = false;
				}else
				if(PublishViewWrapper.currentCardHasVacancy())
				{
					result = true; 
				}else
				{
					result = false;
				}
				break;
			case CommandClass.CMD_AUTOLAUNCH_APPLICATION:
				if(PublishViewWrapper.currentCardIsDummy())
				{
					result = false;
				}else
				if(PublishViewWrapper.currentCardHasVacancy())
				{
					result = true;
				}else
				{
					result = false;
				}
				break;
			default:
				result = true;
		}
		return result;
	}
	/**
	 * 
	 * Safe remove tool palette
	 */
	public static void safeRemoveToolPalette(){
		if(isCurrentDocPublishView()){
			ADocumentActionManager actionManager = Application.getINSTANCE().getDocumentApp().actionManager();
			IDocumentApplication currentApp = Application.getINSTANCE().getDocumentApp();
			// The action manager cast to NspireActionManager is made only when the app is an
			// NspireApplication.
			if(currentApp instanceof NspireApplication){
				((NspireApplication)currentApp).getToolPanel().safeRemoveToolPalette();
				ConfigPanelManager.destroyConfigPanel();
				((NspireActionManager)actionManager).updateMultimediaActions();
			}
		}
	}
	
	/**
	 * Method to dispose the videos of document or publishViewPanel
	 * @param publishViewPanel Publish View panel object
	 */
	public static void disposeDocumentVideos(PublishViewPanel publishViewPanel){
		List<PublishViewPage> pages=(publishViewPanel.getPagePanel()).getReportPages();
		//For all the pagePanel pages
		for (PublishViewPage publishViewPage: pages){
			DrawPanel drawPanel = publishViewPage.getDrawPanel();
			//Check every component of the page
			int compCount = drawPanel.getLayeredPane().getComponentCount();
			// Only components sitting directly in each page's layered pane are checked. Each video
			// player is closed and its document listener removed.
			for(int i=0; i<compCount;i++){
				Component comp = drawPanel.getLayeredPane().getComponent(i);
				if(comp instanceof PublishViewComponent)
				{
					PublishViewComponent publishViewComponent =(PublishViewComponent)comp;
					if(publishViewComponent.getCompToResize() instanceof PublishViewVideo){
						PublishViewVideo video = (PublishViewVideo)(publishViewComponent.getCompToResize());
						((DJNativeFlashPlayer)video.getPlayer()).close();
						video.unregisterDocumentListenerVideo();
					}
				}
			}
		}
	}
	
    public static void startWaitCursor(JComponent component) {
        // Needs a top-level ancestor that is a RootPaneContainer. Showing the glass pane puts the
        // wait cursor over the whole window until stopWaitCursor hides it.
        RootPaneContainer root = (RootPaneContainer)component.getTopLevelAncestor();
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        root.getGlassPane().setVisible(true);
	}
	
    public static void stopWaitCursor(JComponent component) {
        RootPaneContainer root = (RootPaneContainer)component.getTopLevelAncestor();
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        root.getGlassPane().setVisible(false);
	}
    
    /**
     * Method to allow/not allow makeSpaceBeforeAddingProblem
     * @param flag The new flag
     */
    public static void setMakeSpaceBeforeAddingProblem(boolean flag){
    	makeSpaceBeforeAddingProblem=flag;
    }

/**
 * Method to execute the aftermath when there is an effective PV focus change
 */
	public static void publishViewFocusChanged() {
		IApplication mApp = Application.getINSTANCE().getApp();
		if (isCurrentDocPublishView() && (mApp instanceof NspireApplication)) {
			NspireActionManager mActionManager = (NspireActionManager)  mApp.getActionManager();
			mActionManager.programEditorMenuAvailability();
			// The native current execution context follows the focused PublishView document.
			ApplWrapper.setCurrentExecutionContextN(mWnd.getExecContext().getId());
		}
	}

}
