/*
 * Rebuilds the nSpire problem hierarchy from the layout the user arranged in the publish view, and
 * produces a .tns document from it. The constructor groups the nSpire components on every publish
 * view page by problem number, giving one sorted list per problem. convertToTns later replays
 * those lists onto a freshly opened copy of the document. Conversion runs in a fixed order: save
 * to the temp folder, open that copy in a tab, reorder its hierarchy, clear dummy cards, then
 * either save it to the chosen file or leave it open as a new unsaved document.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 
 * PublishViewTnsCreator, this class is in charge of traversing the Publish View Panel in order to update the nSpire hierarchy
 * with the visual positions given by the user.
 * 
 */
public class PublishViewTnsCreator  {

    private	DocController       	  mWnd = null;
    private Document	              mDoc = null;
    /**
     * Holds one list per problem. Index p-1 holds problem p, and the constructor fills and sorts
     * each list.
     */
    private List<PublishViewNspireComparableComponentList>  Problemlist = new  Vector<PublishViewNspireComparableComponentList>(); 									



    public PublishViewTnsCreator(Document mDoc) {

		// -1 means no nSpire component has been seen yet; otherwise it holds the problem number of
		// the last component added.
		int actualProblem = -1;
		this.mDoc = mDoc;
    	mWnd = mDoc.getWnd();
		
        int   numberOfProblemsInDoc = 0;
	    numberOfProblemsInDoc = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);
    	PagePanel CurrentPagePanel = mWnd.getPublishViewPanel().getPagePanel();
    	
    	List<PublishViewPage> PublishViewPages= CurrentPagePanel.getReportPages();
    	
		
		// The lists are created up front so that a component's 1-based problem number can index
		// straight into them.
		for (int i = 0;i <  numberOfProblemsInDoc; i++) {
			
			PublishViewNspireComparableComponentList indexIntance = new PublishViewNspireComparableComponentList();
			Problemlist.add(i,indexIntance);
			
		} 
		
		for (int i = 0;i <  PublishViewPages.size(); i++) {
			PublishViewPage currentPvPage = PublishViewPages.get(i);
			DrawPanel currentDrawPanel = currentPvPage.getDrawPanel();
			
			
			
			Component[] drawPanelComponets = currentDrawPanel.getLayeredPane().getComponents();

			for ( Component  publishViewComponent : drawPanelComponets) { // Iterate trough the DrawPanel's JLayeredPane to capture
			                                                              // just NspireObjects.
				if (publishViewComponent instanceof PublishViewComponent) {
					Component compToResize = ((PublishViewComponent)publishViewComponent).getCompToResize();
					int pvComponentProblemNumber = ((PublishViewComponent)publishViewComponent).getProblemNumber();
					if (compToResize instanceof NspireObject) {
						// A change of problem sorts the list of the problem just left. Example:
						// components of problems 1, 1 and 2 on one page add twice to list 0, sort
						// list 0 when problem 2 appears, then add to list 1.
						if (actualProblem != pvComponentProblemNumber)
						{	if (Problemlist.size() == 0 || actualProblem == -1)
								actualProblem = pvComponentProblemNumber;
							else {
								PublishViewNspireComparableComponentList ProblemComponentList = Problemlist.get(actualProblem-1);
								ProblemComponentList.sortList();
								actualProblem = pvComponentProblemNumber;
							}
					    }
	
						// When the document has no problems, nothing is collected.
						if (Problemlist.size() != 0)
						{
							PublishViewNspireComparableComponentList ProblemComponentList = Problemlist.get(pvComponentProblemNumber -1);
						
						    ProblemComponentList.addPublishViewComponent((PublishViewComponent)publishViewComponent);
						}
						
					}
				}
				
			}
			// After each page the list of the current problem is sorted.
			// Other problems are sorted only when a problem change is seen.
			if (Problemlist.size() != 0)
			{
			      // If no nSpire component has been seen yet, the last list is sorted instead.
			      PublishViewNspireComparableComponentList ProblemComponentList = Problemlist.get(actualProblem == -1 ? Problemlist.size()-1 : actualProblem-1);
				  ProblemComponentList.sortList();
			}
		   
		}
    }
    
    public boolean initConversionProcess(File fileObj, boolean fromSaveAsDialog) {

    	boolean result = false;
	    	
	    	// Conversion only starts when some problem holds more than a lone dummy card;
	    	// otherwise an error dialog is shown over the main frame.
	    	if (existNSpireObjectsInDocument()) {
	    		convertToTns(fileObj, fromSaveAsDialog);
	    	}
	    	else
	    	{
	    		String errMsg = MessageUtils.formatMessage("documentConverToTnsDialog.error.noNspireObjects", null);
	    		JOptionPane.showMessageDialog(mWnd.getApplication().getMainFrame(), errMsg,
	    				MessageUtils.lookupMessage("documentConverToTnsDialog.title"),
	    				JOptionPane.ERROR_MESSAGE);
	    	}
    	
	    	return result;
    }
        
	/**
	 * Applies each problem's sorted list order to the hierarchy of the window passed in.
	 * convertToTns passes the newly opened copy here, not this creator's source window.
	 */
	public void orderHierarchy(DocController mWnd) {
		for (int i = 0; i < Problemlist.size(); i++) {
			PublishViewNspireComparableComponentList pVNComparableComponentList = Problemlist.get(i);			
			pVNComparableComponentList.modifyHierarchyStructureAccordingListOrder(mWnd);
		}
	}

    private void convertToTns(File tnsFile, boolean fromSaveAsDialog) {

    	PublisherViewDirHandler tempDirHandler = mWnd.getPublishViewPanel().getPublisherViewTempDir();
    	DocController tnsWnd = null;
    	String untitledDocumentStr;
    	// Read before any conversion step runs; at the end only a true value is written back to
    	// the source document.
    	boolean isTnspDocDirtyBeforeConversion = mWnd.getDocument().isDirty();
		
    	// Save-as names the temp copy after the chosen file; otherwise the copy gets the next
    	// untitled name plus the configured extension.
    	if (fromSaveAsDialog) {
    		tempDirHandler.setTnsFileName(tempDirHandler.getItsTnsExtensionName(tnsFile.getName()));
    	}
    	else {
	    	untitledDocumentStr = mDoc.getNextUntitledDocumentName() +"."+MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
	    	tempDirHandler.setTnsFileName(untitledDocumentStr);
    	}
	    	
		tempDirHandler.saveTnsFileInTempFolder(mWnd);

	    // Reordering and dummy-card cleanup act on this opened copy, so they must run after the
	    // open.
	    tnsWnd = tempDirHandler.openTnsFileFromTempFolderInATab();
	    tnsWnd.getDocumentMode().setBoldnessFactorSetting(100, true);
	    orderHierarchy(tnsWnd);
	    cleanDummyCards(tnsWnd);
	    
	    File docFile =  tnsWnd.getDocument().getDocumentFile();
	    // The temp copy's file is removed from the recent documents list, so only the save-as
	    // target can appear there.
	    Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().removeFileFromList(docFile);
	    
	    if (fromSaveAsDialog) {

		    // Save-as writes the copy to the chosen path, records that path as recent and closes
		    // the source window.
		    tnsWnd.getDocument().saveDocumentN(tnsWnd.getExecContext().getId(),tnsFile.getAbsolutePath());
		    Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().addToRecentDocumentList(tnsFile);
		    mWnd.close();
	    } else {
	    	// Otherwise the publish view XML is deleted and the copy stays open marked unsaved and
	    	// dirty.
	    	tempDirHandler.deletePublishViewXmlFile();
	    	tnsWnd.getDocument().setSavedFile(false);
	    	tnsWnd.getDocument().setDirty(true);
	    	
	    	if(isTnspDocDirtyBeforeConversion) {
	    		
	    		mWnd.getDocument().setDirty(true);
	    	}
	    	
	    }

    }
    
    public void cleanDummyCards(DocController mWnd){
        int   numberOfProblemsInDoc = 0;
        int problemCounter = 1;
	    numberOfProblemsInDoc = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);
        
    	// Problems are numbered from 1, so problemCounter runs from 1 to n while i only counts
    	// iterations; each dummy card found is set to 0.
    	for (int i = 0; i < numberOfProblemsInDoc; i++) {
    		
			if (PublishViewWrapper.existDummyCardInProblem(problemCounter) ){
    			
				PublishViewWrapper.setDummyCard(problemCounter, 0);
		
			}
			
			problemCounter++;
		}
    }
 

    
    public boolean existNSpireObjectsInDocument(){
	
		int   numberOfProblemsInDoc = 0;
        boolean existNspireOjbects = false;
        int problemCounter = 1;
        int numberOfCardsInsideProblem = 1;
	    numberOfProblemsInDoc = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);
        
    	for (int i = 0; i < numberOfProblemsInDoc; i++) {
    		
    		numberOfCardsInsideProblem = DocProperty.getProperty(mWnd.getExecContext().getId(), 
    				                                                    problemCounter, 
    				                                                    DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
			// A problem counts as empty only when its single card is a dummy card. Example:
			// problem 1 with a dummy card and 1 card is skipped; problem 2 with a dummy card and 2
			// cards sets the result to true and stops the loop. A document with zero problems
			// gives false.
			if (PublishViewWrapper.existDummyCardInProblem(problemCounter) == true && numberOfCardsInsideProblem==1 ){

			}
			else
			{
				existNspireOjbects = true;
				break;
			}
			problemCounter++;
		}
		
		return existNspireOjbects;
    }
    
}
