/*
 * Records a move of keyboard focus inside the publish view as an undoable edit. The constructor
 * captures where focus was (the page panel's previous navigation type and two parameters) and
 * where it goes (the arguments). Undo and Redo turn a type and its parameters into a card
 * component, a multimedia component, a page header or footer text field, or a problem, request
 * focus on it, and then re-enable the undo and redo commands.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities.UndoableNavigationAvailableTypes;

import javax.swing.JComponent;

public class UndoableNavigation implements PublishViewUndoableEdit {

	/**
	 * State restored by Undo. What the two parameters mean depends on the type: HEADER and FOOTER
	 * use only the first, as a page index, and PROBLEM_BREAK uses only the first.
	 */
	private int initialParam1;
	private int initialParam2;
	private UndoableNavigationAvailableTypes initialNavigationType;
	
	private int finalParam1;
	private int finalParam2;
	private UndoableNavigationAvailableTypes finalNavigationType;
	
	/**
	 * Document controller that had focus when the edit was created; Undo and Redo act on this
	 * document even if another one has focus later.
	 */
	private DocController mWnd;
	PagePanel pagePanel;
	
	/**
	 * Must run while the page panel's previous-navigation values still describe the location being
	 * left, because the initial state is read from them here.
	 */
	public UndoableNavigation( int finalParam1, int finalParam2, UndoableNavigationAvailableTypes finalNavigationType ) {
		mWnd = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager())
			.getCurrentDocController();

		pagePanel = mWnd.getPublishViewPanel().getPagePanel();

		initialParam1 = pagePanel.getPrevParameter1();
		initialParam2 = pagePanel.getPrevParameter2();
		initialNavigationType = pagePanel.getPrevTypeForNavigation();
		
		this.finalParam1 = finalParam1;
		this.finalParam2 = finalParam2;
		this.finalNavigationType = finalNavigationType;
	}
	
	public void Do() {
	}

	/**
	 * Re-reads the page panel through mWnd instead of using the field set in the constructor. If
	 * the type matches no branch, or the lookup gives null, no focus is requested, but the undo
	 * and redo commands are still re-enabled.
	 */
	public void Undo() {
		PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		PagePanel pagePanel = publishViewPanel.getPagePanel();

		JComponent comp = null;
		
		if( initialNavigationType == UndoableNavigationAvailableTypes.NSPIRE_OBJECT ) {
			comp = pagePanel.getPVComponentOfCard( initialParam1, initialParam2 );
		}
		else if( initialNavigationType == UndoableNavigationAvailableTypes.MULTIMEDIA ) {
			comp = pagePanel.getPVComponentOfMM( initialParam1, initialParam2 );
		}
		else if( initialNavigationType == UndoableNavigationAvailableTypes.HEADER ) {
			PublishViewPage mySheet = pagePanel.getReportPages().get( initialParam1 );	
			comp = mySheet.getHeaderPanel().textField;
		}
		else if( initialNavigationType == UndoableNavigationAvailableTypes.FOOTER ) {
			PublishViewPage mySheet = pagePanel.getReportPages().get( initialParam1 );	
			comp = mySheet.getFooterPanel().textField;
		}
		else if( initialNavigationType == UndoableNavigationAvailableTypes.PROBLEM_BREAK ) {
			comp = pagePanel.getProblem( initialParam1 );
		}
		if( comp != null ) {
			comp.requestFocus();
		}
		PublishViewWrapper.enableUndoRedoCmds();
	}

	/**
	 * Mirrors Undo with the final state, except for the header and footer handling below.
	 */
	public void Redo() {
		PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		PagePanel pagePanel = publishViewPanel.getPagePanel();

		JComponent comp = null;
		
		if( finalNavigationType == UndoableNavigationAvailableTypes.NSPIRE_OBJECT ) {
			comp = pagePanel.getPVComponentOfCard( finalParam1, finalParam2 );
		}
		else if( finalNavigationType == UndoableNavigationAvailableTypes.MULTIMEDIA ) {
			comp = pagePanel.getPVComponentOfMM( finalParam1, finalParam2 );
		}
		else if( finalNavigationType == UndoableNavigationAvailableTypes.HEADER ) {
			// The page index is finalParam1 minus one, so 3 selects the list entry at index 2. The
			// report page listener updates its components before focus is requested.
			PublishViewPage mySheet = pagePanel.getReportPages().get( finalParam1 - 1 );	
			comp = mySheet.getHeaderPanel().textField;
			pagePanel.getReportPage().getPublishViewPageListener().updateComponents( true, true );
		}
		else if( finalNavigationType == UndoableNavigationAvailableTypes.FOOTER ) {
			PublishViewPage mySheet = pagePanel.getReportPages().get( finalParam1 - 1 );	
			comp = mySheet.getFooterPanel().textField;
			pagePanel.getReportPage().getPublishViewPageListener().updateComponents( true, true );
		}
		else if( finalNavigationType == UndoableNavigationAvailableTypes.PROBLEM_BREAK ) {
			comp = pagePanel.getProblem( finalParam1 );
		}
		if( comp != null ) {
			comp.requestFocus();
		}
		PublishViewWrapper.enableUndoRedoCmds();
	}

	/**
	 * setInfoToKeep ignores its argument and getInfoToKeep returns 0, so nothing beyond these
	 * fields is kept with the edit.
	 */
	public void setInfoToKeep(long pointerToPrevUndoRedoData) {
	}

	public long getInfoToKeep() {
		return 0;
	}

}
