/*
 * Runs the new-problem command from page-layout view and records it as one undo/redo entry. The
 * steps run in a fixed order: choose the card index for the insert, activate the problem, tell
 * ProblemBreak where the break goes, take a snapshot of the page's items and page count, run the
 * command, update the snapshot's final state, then record the undo entry and repaint.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.ProblemBreakAddUndoRedo;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Adds a problem break in page-layout view: a new problem starts where the page's context menu
 * was opened (or, from the menu bar, after the current problem), as one undoable edit.
 */
public class ProblemBreakAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172477L;

	public ProblemBreakAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// mWnd comes from the base class; without a window or outside page-layout view there is no
		// page panel to work on.
		if (mWnd == null || !PublishViewUtilities.isCurrentDocPublishView()) {
			return;
		}
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		int curCardIdx = PublishViewUtilities.setCurCardIdxForInsert();
		PublishViewUtilities.activateProblemForPublishView();
		DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
		// The context-menu point is used only when that menu started the insert and kept a
		// location; otherwise the break is placed with (0, 0) and false.
		if (popUpMenu != null && popUpMenu.isInsertOriginator() && popUpMenu.getLastLocation() != null) {
			Point location = popUpMenu.getLastLocation();
			ProblemBreak.initProblemBreak(location.x, location.y, true);
		} else {
			ProblemBreak.initProblemBreak(0, 0, false);
		}
		// The snapshot and page count must be taken before DoCommand, since
		// updateFinalStateOfComponents and the undo entry compare them with the state after it.
		ArrayList<PagePanel.ComponentHash> initialState = pagePanel.createInitialStateListOfComponents();
		int initialCountOfPages = pagePanel.getReportPages().size();

		DoCommand(CommandClass.CMD_NEW_PROBLEM, 0);

		pagePanel.updateFinalStateOfComponents(initialState);
		// id of the active problem
		int activeProblemId = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_PROBLEM);
		PublishViewWrapper.AddPVDoubleGenericAction(new ProblemBreakAddUndoRedo(activeProblemId, initialState,
				pagePanel.getReportPages().size() > initialCountOfPages, curCardIdx));
		pagePanel.repaint();
	}
}
