/*
 * Undo and redo of one component inserted on a layout page. The constructor reads the focused
 * document's controller, its layout panel and its page panel once, so later Undo and Redo act on
 * that document even after focus moves. Each subclass constructor fills undoInfo. Undo finds the
 * placed component by sheet and index in page, removes it, returns to the card that was active
 * before the insert and drops the last page if the insert added one. Redo adds that page back,
 * then calls recreate and places the result with the recorded location, size, z-order and index.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import javax.swing.JComponent;

/**
 * Undo record of a component placed on a layout page; the subclass says what it recreates.
 */
abstract class InsertPublishViewComponentObject implements PublishViewUndoableEdit
{
	/**
	 * Set by each subclass constructor; Undo and Redo read it without a null check, so a subclass
	 * must fill it.
	 */
	PVComponentUndoInfo undoInfo = null;
	IDocFocusManager focusManager;
	DocController mWnd;
	PublishViewPanel publishViewPanel;
	PagePanel pagePanel;

	InsertPublishViewComponentObject() {
		focusManager = (IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
		mWnd = focusManager.getCurrentDocController();
		publishViewPanel = mWnd.getPublishViewPanel();
		pagePanel = publishViewPanel.getPagePanel();
	}

	/**
	 * The placed component, built again from the undo info; null when it cannot be.
	 */
	abstract JComponent recreate();

	@Override
	public void Do() {
		// do nothing
	}

	/**
	 * Removes the inserted component again (and the page added for it).
	 */
	@Override
	public void Undo() {
		PublishViewComponent pVComponentRecreated = pagePanel.getPVComponentOfMM(undoInfo.getPreviousSheet(), undoInfo.getPreviousIndexInPage());
		DrawPanel drawPanel = pVComponentRecreated.getDrawPanel();
		drawPanel.remove(pVComponentRecreated);

		// back to initial active card
		ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, undoInfo.getPrevActiveCardIdx());

		// The page added for the insert is taken to be the last one, the counterpart of
		// CreateSheets(1) in Redo.
		if(undoInfo.isSheetAdded()) {
			PublishViewPage pageToDelete = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage(pageToDelete);
		}

		focusManager.setCurrentFocusedComponent(null);
		drawPanel.revalidate();
		drawPanel.repaint();
		drawPanel.requestFocus();
		PublishViewWrapper.enableUndoRedoCmds();
	}

	/**
	 * Places the component again where, and as large as, it was inserted.
	 */
	@Override
	public void Redo() {
		// The page is added back first, so the component's sheet exists again before it is placed.
		if(undoInfo.isSheetAdded()) {
			pagePanel.CreateSheets(1);
		}
		JComponent recreated = recreate();
		if (recreated != null) {
			DrawPanel drawPanel = undoInfo.getSheet().getDrawPanel();
			drawPanel.getLayeredPane().revalidate();
			PublishViewComponent PVComp = new PublishViewComponent(recreated, drawPanel, undoInfo.getPreviousLocation());
			PVComp.setProblemNumber(undoInfo.getPreviousProblemNumber());
			PVComp.setSize(undoInfo.getPreviousSize());
			PVComp.setLocation(undoInfo.getPreviousLocation());
			drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
			// Set after adding, giving the same sheet and index key that Undo passes to
			// getPVComponentOfMM to find this component again.
			PVComp.setIndexInPage(undoInfo.getPreviousIndexInPage());
			PVComp.requestFocus();
			drawPanel.revalidate();
			drawPanel.repaint();
		}
		// Runs even when recreate returned null, so the undo and redo commands are refreshed
		// either way.
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void setInfoToKeep(long pointerNotUsed) {
	}

	/**
	 * No extra information is kept; setInfoToKeep ignores its argument and this always returns 0.
	 */
	@Override
	public long getInfoToKeep() {
		return 0;
	}
}
