/*
 * Records the addition of a problem break in the publish view so it can be undone and redone. The
 * constructor snapshots where the new break sits: its location and its 1-based sheet number. Undo
 * and Redo replay that snapshot against the bound document's page panel and the native undo data
 * given through setInfoToKeep, which has to be set first or the native calls get 0. Undo rebuilds
 * the components in myListOfCompsToRecreate and Redo saves their final state back into that same
 * list for the next Undo.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

import java.awt.Point;
import java.util.ArrayList;

public class ProblemBreakAddUndoRedo  implements PublishViewUndoableEdit{


	private long prevUndoData;
	/**
	 * Both lookups run once, when the edit is created, so the edit stays bound to the document
	 * controller focused at that moment rather than any document focused later.
	 */
	IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();
	DocController mWnd = ((IDocFocusManager) focusManager).getCurrentDocController();
	private int myProblemNumber; // active problem
	private Point insertLocation;
	private int insertPage;
	private boolean sheetAdded = false;
	
	private ArrayList<PagePanel.ComponentHash> 	myListOfCompsToRecreate;
	private int lastCardIdx = 0;

	public ProblemBreakAddUndoRedo( int activeProblemId, ArrayList<PagePanel.ComponentHash> listOfCompsToRecreate, boolean sheetAdded, int curCardIdx )
	{
		myProblemNumber	= activeProblemId;
		myListOfCompsToRecreate		= listOfCompsToRecreate;		
		this.sheetAdded		= sheetAdded;
		
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		ProblemBreak addedProblem = pagePanel.getProblem(myProblemNumber);
		insertLocation = addedProblem.getLocation(); 
		// One-based sheet number; Redo subtracts 1 from it to index the report pages.
		insertPage	   = addedProblem.getParentPage().getPageNumber();  
		
		lastCardIdx = curCardIdx;
}

	
	

	@Override
	public void Undo() 
	{
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		// Matches the saved entries to the components now on the page before the native undo runs,
		// so they can be rebuilt from their initial state afterwards.
		pagePanel.searchComponentsBasedOnFinalState( myListOfCompsToRecreate );
		// Execute command to set the cards
		int myFirstCard = PublishViewUtilities.getFirstCardOfProblem( myProblemNumber );
		ApplWrapper.DoCommand( mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD , myFirstCard );
		
		mWnd.getDocument().resetOldCardnumber();
		
		PublishViewWrapper.UndoCommonCodeFunction( prevUndoData  );
		
		pagePanel.recreateComponentsWithInitialState( myListOfCompsToRecreate );
		pagePanel.setOriginalZOrderForAllItems();	
		
	

		//if new sheet was added in undo at the beginning or require a sheet delete at Redo
		if( sheetAdded ) {

			// Relies on the sheet created by the add being the last report page.
			PublishViewPage pageToDelete = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage( pageToDelete );

		}

		// Returns to the card index that was current when the edit was recorded.
		ApplWrapper.DoCommand( mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD , lastCardIdx );
		PublishViewWrapper.enableUndoRedoCmds();
		
	}
	

	@Override
	public void Do() 
	{
		
		
	}
	
	@Override
	public void Redo() 
	{
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		//if new sheet was added in undo at the beginning or require a sheet delete at Redo
		if( sheetAdded ) {
			// Recreates the one sheet that Undo removed before the break is placed, so insertPage
			// - 1 is a valid page index further down.
			pagePanel.CreateSheets( 1 );
		}
					
				
		int previousProblemCard = 1; 	//	there are no problems on the Page then problemCard = 1

		if( myProblemNumber != 1 ) {
			//insert a problem
			pagePanel.getProblem( myProblemNumber -1 );
			// Places the new break at x 0 and one pixel above the recorded y; for example,
			// insertLocation.y 200 gives 199. The exact location is restored after the native
			// redo.
			ProblemBreak.initProblemBreak(0,insertLocation.y - 1,true);
			previousProblemCard = PublishViewUtilities.getFirstCardOfProblem( myProblemNumber -1 );			
		}
		else
		{
			ProblemBreak.initProblemBreak(0,1,true);
		}
		
		ApplWrapper.DoCommand( mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD , previousProblemCard );
		
		mWnd.getDocument().resetOldCardnumber();
		
		pagePanel.setCurrentReportPageIndex( insertPage - 1 );   /* (-1 ) sheets in application starts from 0 */
		
		PublishViewWrapper.RedoCommonCodeFunction( prevUndoData );

		
		ProblemBreak addedProblem = pagePanel.getProblem( myProblemNumber  );
		
		int addedProblemPage = addedProblem.getParentPage().getPageNumber();
		
		// If the native redo put the break on a different sheet, its component moves to the
		// recorded sheet's draw panel; for example, insertPage 3 uses report page index 2.
		if( addedProblemPage != insertPage  ) {
			DrawPanel oldDrawPanel = addedProblem.getParentPage().getDrawPanel();
			DrawPanel newDrawPanel = 
				mWnd.getPublishViewPanel().getPagePanel().getReportPages().get( insertPage - 1 ).getDrawPanel();

			oldDrawPanel.remove( addedProblem );
			newDrawPanel.add( addedProblem );			
		}	
		
		addedProblem.setLocation( insertLocation );
		pagePanel.setPrevParameter1( myProblemNumber );
		pagePanel.setPrevTypeForNavigation( PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK );
		
		PublishViewUtilities.rearrangeZorderInProblem(myProblemNumber);
		// Stores the final state in the shared list that the next Undo searches.
		pagePanel.updateFinalStateOfComponents( myListOfCompsToRecreate );
		PublishViewWrapper.enableUndoRedoCmds();
		mWnd.getMediator().notifyBoldnessChange();
	}


	public void setInfoToKeep(long pointerToPrevUndoRedoData) {
		prevUndoData = pointerToPrevUndoRedoData ;
		
	}

	public long getInfoToKeep( ) {
		return prevUndoData;
		
	}


}
