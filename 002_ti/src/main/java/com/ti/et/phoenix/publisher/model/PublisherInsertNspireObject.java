package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * This class is used for Insert, Undo, Redo of NspireObject to Document
 */

public class PublisherInsertNspireObject implements PublishViewUndoableEdit
{
	private long nativeUndoRedoInfo = 0;
	Point insertRedoLocation;				// location of component before Undo
	int insertRedoPage = 0;					// page of component before Undo
	private int widthForRedo = -1;			// size of the card to restore on Redo,
	private int heightForRedo = -1;			// -1 when no size was given
	int insertRedoProblem;
	int lastCardIdx;
	boolean addRemovePages = false;			// whether or not we added or removed a page with the insert
	DocController mWnd = null;

	public PublisherInsertNspireObject()
	{
		// Captures the insert location and page from shared state set by the last insert, so this
		// must be built right after that insert.
		insertRedoLocation = PublishViewUtilities.lastInsertLocation;
		insertRedoPage = PublishViewUtilities.lastInsertPage;
		mWnd = ((IDocFocusManager)(Application.getINSTANCE().getDocumentApp().getFocusManager())).getCurrentDocController();
		// Property 2 is stored as the problem used to re-insert on Redo.
		insertRedoProblem = DocProperty.getProperty( mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_PROBLEM );
		lastCardIdx = PublishViewWrapper.prevCardIdx;
	}


	public PublisherInsertNspireObject(int width, int height, int pagesBefore)
	{
		this();
		widthForRedo = width;
		heightForRedo = height;

		// check if we added a page with this insert
		if ( pagesBefore != insertRedoPage )
			addRemovePages = true;
	}
	@Override
	public void Do() { }

	@Override
	public void Undo() 
	{
		PublishViewWrapper.UndoCommonCodeFunction( nativeUndoRedoInfo );

		PagePanel myPagePanel = getPagePanel();
		myPagePanel.removeAllListeners();
		
		// make sure the undo op is focused on the right component...
		DrawPanel myDrawPanel = myPagePanel.getPage(insertRedoPage).getDrawPanel();
		// The page is removed only when it was added by this insert and is now empty after the
		// native undo.
		if (addRemovePages && myDrawPanel.getLayeredPane().getComponentCount() == 0 )
			myPagePanel.removePublishViewPage( myDrawPanel.getmParent() );
		else
			myDrawPanel.requestFocus();

		// Listeners are re-added later on the event thread so events raised by the undo itself are
		// not handled.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() { myPagePanel.addAllListeners(); 
			    // CMD_GOTO_PVCARD receives the card index captured when this edit was created.
			    ApplWrapper.DoCommand( mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, lastCardIdx );	    
			    }});
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void Redo()
	{
		PagePanel myPagePanel = getPagePanel(); 
		PublishViewComponent myPvComponent = null;
		// Must come before the native redo, which reads the prepared problem and location.
		PublishViewUtilities.prepareForContextInsert( insertRedoProblem, insertRedoLocation );
		PublishViewWrapper.RedoCommonCodeFunction( nativeUndoRedoInfo );
		// Finds the re-inserted card through the problem and card values the redo left in
		// PublishViewUtilities.
		myPvComponent = myPagePanel.getPVComponentOfCard( PublishViewUtilities.lastProblemChanged, PublishViewUtilities.lastCardNumberInserted );
		PublishViewPage myPage = myPvComponent.getDrawPanel().getmParent();

		myPvComponent.setLocation( insertRedoLocation );
		if ( addRemovePages )
			myPagePanel.createNewReportPage();
		
		// if the inserted component is not on its original parent, move it to where it was before its re-insertion
		if ( myPage.getPageNumber() != insertRedoPage )
		{
			PublishViewPage redoPage = myPagePanel.getPage( insertRedoPage );
			myPvComponent.getDrawPanel().remove( myPvComponent );
			redoPage.getDrawPanel().add( myPvComponent );
			redoPage.getmParent().moveScrollToPosition( insertRedoPage, insertRedoLocation );
			// Resized after the move so the card fits its new draw panel.
			myPvComponent.getCardViewer().resizeCard();
		}


		// if the card has been resized, put the card back in it's last resized dimension
		if(widthForRedo != -1 && heightForRedo != -1) {
			myPvComponent.setSize(widthForRedo, heightForRedo);
		}
		
		PublishViewWrapper.enableUndoRedoCmds();
		
		mWnd.getMediator().notifyBoldnessChange();
	}

	@Override
	public void setInfoToKeep(long pointerToPrevUndoRedoData)
	{
		nativeUndoRedoInfo = pointerToPrevUndoRedoData;
	}

	@Override
	public long getInfoToKeep()
	{
		return nativeUndoRedoInfo;
	}

	 /**
	  * Uses the focused document, which may not be mWnd when focus has changed.
	  */
	 public PagePanel getPagePanel() {
		 Application parent_app = Application.getINSTANCE();
		 DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
		 PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
	     return publishViewPanel.getPagePanel();
	    
	 }


}
