package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.DocumentData;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.io.File;

/**
 * This class provides creation of nspire Document and its pages and creates nspire object components in pages from list data
 */
public class PublishViewTnspCreator {

	/**
	 * Defaults only; createLayoutInList overwrites these from the page size before any layout is
	 * computed.
	 */
	private int spaceBtwNspireObjs = 20;
	private int HspaceBtwNspireObjs = 20;
	private int additionalMarginForTopElements = 10;
	private int FIRST = 1;
	private int SECOND = 2;
	private int THIRD = 3;
	/**
	 * Static, so the flag is shared by every creator and every open document rather than held per
	 * instance.
	 */
	private static boolean conversionInProcess = false;

	protected static String DEFAULT_PROBLEM = MessageUtils.lookupMessage("defaultProblem");
	
	private DocController mWnd = null;
	Application mApp = Application.getINSTANCE();
	
	public NspireComponentList nspireObjectComponentList;
	int sheetsToCreate = 1;
	ProblemBreakList problemBreakList = null;

	/** Constructor*/
	public PublishViewTnspCreator(Document mDoc){
		
		mWnd = mDoc.getWnd();
		nspireObjectComponentList = new NspireComponentList(null);
		problemBreakList = new ProblemBreakList();
		// Layout is computed once here from the source document, so sheetsToCreate and both lists
		// are fixed before any conversion runs.
		createLayoutInList();
	}
	
	/** Initializes Conversion process
	 * @param fromSaveAsDialog true for save as conversion*/
	public void initConversionProcess(File fileObj, boolean fromSaveAsDialog) {
		convertToTnsp(fileObj, fromSaveAsDialog);
		
	}
	
	/** Converts .tns file to Tnsp(.tnspire) document*/
	private void convertToTnsp(File fileObj, boolean fromSaveAsDialog){
		
		DocController publishViewWnd = null;
		PublishViewPanel publishViewPanel = null;
		PagePanel pagePane = null;
			
		IDocumentApplication iDocumentApplication = mWnd.getApplication();
		// The new document is found by position below, so nothing else may open a window between
		// this call and the lookup.
		iDocumentApplication.openDocument(null, false, false, DocumentDesktopView.PUBLISH_VIEW);
		//the newly opened document is the last window
		publishViewWnd = iDocumentApplication.getWindows().get(iDocumentApplication.getWindows().size() - 1);
		publishViewWnd.getDocumentMode().setBoldnessFactorSetting( 100, true );
		// Paired with the reset at the end of convertToTnsp; an exception in between leaves the
		// flag set.
		PublishViewWrapper.setDocOpening(publishViewWnd.getExecContext().getId(), true);
		publishViewPanel = publishViewWnd.getPublishViewPanel();
		pagePane = publishViewPanel.getPagePanel();
		
		PublisherViewDirHandler tempDirHandler = publishViewWnd.getPublishViewPanel().getPublisherViewTempDir();
		String tnsFileName = tempDirHandler.getItsTnsExtensionName(fileObj.getName());
		tempDirHandler.setTnsFileName(tnsFileName);
		// Read before the temp save, which may clear the dirty flag; the Save branch restores it
		// from this value.
		boolean isTnspDocDirtyBeforeConversion = mWnd.getDocument().isDirty(); 
		tempDirHandler.saveTnsFileInTempFolder(mWnd);
		
		nspireObjectComponentList.setmParent( publishViewPanel );
		publishViewPanel.setNspireComponentList(nspireObjectComponentList);
		
		//create blank report page for each sheet
		for(int i = 0; i < sheetsToCreate; i++) {
        	pagePane.createNewReportPage();
		}

		// Pages must exist before this, since problem breaks are placed on pages by sheet number.
		createProblemBreaks(publishViewPanel.getPagePanel());
		
		//Open new Document and load ns document content there
		tempDirHandler.openTnsFileFromTempFolderInternally();
		 //set components in new Document using component list data
		nspireObjectComponentList.setComponentsUsingListNTnsFile();
		if(fromSaveAsDialog) { //Save As
			publishViewWnd.getDocument().setDocumentFile(fileObj);
			tempDirHandler.createTnspFileFromTempDir(fileObj.getAbsolutePath(),false);
			// Only the Save As path closes the source document; Save leaves both open.
			mWnd.close(); //Close .ns doc
		} else { //Save
			publishViewWnd.getDocument().setDocumentFile(null);	//so save dialog is shown when it is to be saved
			// The return value is discarded; the call is kept only for any effect it has on the
			// title.
			publishViewWnd.getDocument().getDocumentTitle();
			//to avoid multiple dialog if original file is not set as dirty.
			if(isTnspDocDirtyBeforeConversion) {
				mWnd.getDocument().setDirty(true);
			}
			PublishViewPanel.setPublishViewDocDirty(true);
		}
		PublishViewWrapper.setDocOpening(publishViewWnd.getExecContext().getId(), false);
	}
	
	/** Creates Problem breaks in pages using problem break list
	 * @param pagePanel reference of pagePanel
	 */
	private void createProblemBreaks(PagePanel pagePanel) {
		
		ProblemBreakInfoElement currentProblemBreakInfoElement = null;
		ProblemBreak problemBreak = null;
		for(int i = 0; i < problemBreakList.getSize(); i++) {
			currentProblemBreakInfoElement = problemBreakList.getProblemBreakInfoElement(i);
			// Index 0 reuses the break that new report pages already hold, so the last
			// ProblemBreak found on page 1 gets the first name.
			if(i == 0) { //First ProblemBreak is always created by default, when creating a new report page. So no need to manually create it, simply get it from page.
				Component components[] = pagePanel.getPage(1).getDrawPanel().getLayeredPane().getComponents();
				for(Component c : components) {
					if( c instanceof ProblemBreak) {
						problemBreak = (ProblemBreak) c;
					}
				}	
			}
			else {
				// Sheet numbers start at 1 while the report page list starts at 0, hence the minus
				// one.
				problemBreak = new ProblemBreak(pagePanel.getReportPages().get(currentProblemBreakInfoElement.getSheetNumber()-1), currentProblemBreakInfoElement.getProblemNumber());
				problemBreak.addAt(currentProblemBreakInfoElement.getCoordY());
			}
			problemBreak.setProblemBreakName(currentProblemBreakInfoElement.getProblemName());
		}
	}
	
	/** Creates a layout i.e list data of problem, card, x,y coordinates, zOrder, diamensions, default height and width of all nspire objects*/
	private void createLayoutInList() {
		
		int numberOfProblemsInDoc = 1; //default
		int numberOfCardsInsideProblem = 1; //default
		int problemCounter = 1, cardCounter = 0, sheetCounter = 0, rowCounter = 0, columnCounter = 1, coordXCalc = 0, coordYCalc = 0;
		int zOrder = 0;
		int deltaY = 0, deltaX = 0;
		
		// With zero problems the loop never runs, sheetCounter stays 0 and sheetsToCreate ends at
		// -1, so no pages are added.
		numberOfProblemsInDoc = DocProperty.getProperty( mWnd.getExecContext().getId(), DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT); //problem count
		
		int pageHeight = PublishViewPage.LETTER_HEIGHT;
		int pageWidth = PublishViewPage.LETTER_WIDTH;
		int headerHeight = DocumentData.TEXTFIELD_HEIGHT;
		int objHeight = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
		int objWidth = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
		
		int drawPanelHeight = pageHeight - 2*headerHeight ;
		int drawPanelWidth = pageWidth;
		int problemBreakHeight = 20;
	
		// Three equal gaps around two columns, e.g. width 600 and card width 200 give (600 - 400)
		// / 3 = 66.
		HspaceBtwNspireObjs = (drawPanelWidth - 2*objWidth)/(3);
		// Four gaps around three rows; the problem-break variant below also subtracts the 20 pixel
		// break band.
		spaceBtwNspireObjs = (drawPanelHeight - 3*objHeight)/(4);
		additionalMarginForTopElements =  headerHeight - spaceBtwNspireObjs;	
		
		for(int i = 0; i < numberOfProblemsInDoc; i++){
			// After a problem ends, rowCounter is 0 unless it just filled its third row; in that
			// case the sheet change already happened and the next problem continues there without
			// a break band.
			if (rowCounter != THIRD ) { //Not third row
				spaceBtwNspireObjs = (drawPanelHeight - problemBreakHeight - 3*objHeight)/(4);  //sheets can have tnsp elements
				additionalMarginForTopElements =  headerHeight - spaceBtwNspireObjs;
				deltaX = HspaceBtwNspireObjs; //restore default delta value in case previously done change
				deltaY = problemBreakHeight + spaceBtwNspireObjs;
				// A problem that starts below a break opens a new sheet here, and only here.
				sheetCounter ++;
			}
			
			else { //Third row of elements
				spaceBtwNspireObjs = (drawPanelHeight - 3*objHeight)/(4);  //elements to be shifted to sheets with only Nspire objects
				additionalMarginForTopElements =  headerHeight - spaceBtwNspireObjs;	
				deltaX = HspaceBtwNspireObjs; //restore default delta value in case previously done change
				deltaY = spaceBtwNspireObjs;
			}
			
			rowCounter = 0;			//reset row
			columnCounter = 1;//reset column
			cardCounter = 1;		//rest cards for each Problem
			zOrder = 0; //Z- order should be reset for every new problem
			numberOfCardsInsideProblem = DocProperty.getProperty( mWnd.getExecContext().getId(), problemCounter, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM); //card count of the problem
			// Every break is stored at Y 0 on the sheet where its problem starts.
			problemBreakList.addListElement(getProblemName(problemCounter), 0, problemCounter, sheetCounter);
			
			for(int j = 0 ; j  < numberOfCardsInsideProblem; j++ ){
				
				// A card in the first column keeps the current row; a card in the second column
				// ends the row and moves deltaY down by one card height and one gap.
				if(columnCounter == FIRST) { 
					columnCounter ++;
					coordXCalc = deltaX;
					coordYCalc = deltaY;
				}
				else if(columnCounter == SECOND) {
					deltaX = deltaX + HspaceBtwNspireObjs + PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
					columnCounter = 1; 	//reset column
					coordXCalc = deltaX;
					coordYCalc = deltaY;
					deltaX =  HspaceBtwNspireObjs; 	//restore default delta value in case previously done change
					deltaY = deltaY + PublishViewComponent.DEFAULT_COMPONENT_HEIGHT + spaceBtwNspireObjs;
					rowCounter++ ;
				}
				//store value of coordinates, card number, problem number, height width
				nspireObjectComponentList.addListElement( cardCounter, problemCounter, sheetCounter,
						PublishViewComponent.DEFAULT_COMPONENT_WIDTH , PublishViewComponent.DEFAULT_COMPONENT_HEIGHT, coordXCalc, coordYCalc, zOrder);
				cardCounter = cardCounter + 1;
				zOrder++;
				if(rowCounter == THIRD) {
					spaceBtwNspireObjs = (drawPanelHeight - 3*objHeight)/(4); //elements to be shifted to sheets with only Nspire objects
					additionalMarginForTopElements =  headerHeight - spaceBtwNspireObjs;
					columnCounter = 1;	//reset column
					rowCounter = 0;		//reset row
					deltaX =  HspaceBtwNspireObjs; 	//restore default delta value in case previously done change
					deltaY = spaceBtwNspireObjs;
					// A new sheet is opened only when this problem still has cards; otherwise the
					// next problem decides.
					if(j + 1 < numberOfCardsInsideProblem) { //if there are remaining elements for the problem after this row, which needs to fill up in next iteration, then,
						sheetCounter ++;				//	create new page
						zOrder = 0; //Z- order should be reset on the new page
					}
				}
			}
			problemCounter++;
		}
		sheetsToCreate = sheetCounter;
		// Minus one because the new document already has one page when conversion starts.
		sheetsToCreate--;
	}
	
	/** returns problem name of specified problem number (current problem number), 
	 * checks if user has given problem name or sets default and then returns it
	 * @param problemNumber current problem number
	 * @return problem name
	 */
	private String getProblemName(int problemNumber) {
		
		// Overwritten on both branches; the single space is never returned.
		String problemName = " ";
		if(ApplWrapper.IsUserGivenProblemName( mWnd.getExecContext().getId(), problemNumber) != 0){ // if user has given problem name
			problemName = ApplWrapper.GetProblemName( mWnd.getExecContext().getId(), problemNumber);
		} else {			
			problemName = MessageUtils.lookupMessage("problemBreak.defaultName");
		}
		return problemName;
	}
	
	/** conversionInProcess setter
	 * @param isConversionInProcess
	 */
	public static void setConversionInProcess(boolean isConversionInProcess) {
		conversionInProcess = isConversionInProcess;
	}
	
	/** isConversionInProcess getter
	 * @return conversionInProcess
	 */
	public static boolean isConversionInProcess() {
		return conversionInProcess;
	}
	
}
