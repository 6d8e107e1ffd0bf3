/*
 * Undo record for a text box inserted on a layout page: it keeps the text pane's styled document,
 * and on redo it builds a new default text pane around that document.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.text.StyledDocument;

/**
 * Undo record of a text box placed on a layout page.
 */
public class InsertPublishViewTextObject extends InsertPublishViewComponentObject
{
	public InsertPublishViewTextObject(int previousProblemNumber, int previousSheet, Point previousLocation, Dimension previousSize, int previousZOrder, int previousIndexInPage, StyledDocument textPaneDoc, boolean sheetAdded) {
		// As for images, the returned index is stored as the card to return to on Undo.
		int prevGlobalIdx = PublishViewUtilities.setCurCardIdxForInsert();
		undoInfo = new PVComponentUndoInfo(previousProblemNumber, -1, previousSheet, previousLocation, previousSize, previousZOrder, previousIndexInPage, ProblemBreak.ComponentType.TEXTBOX, textPaneDoc, prevGlobalIdx, sheetAdded);
	}

	@Override
	JComponent recreate() {
		// The pane works in the layout panel's temporary folder; that panel was taken when the
		// edit was created.
		PublishViewTextPane textPane = new PublishViewTextPane(null, PublishViewTextPane.TYPE_DEFAULT, publishViewPanel.getPublisherViewTempDir());
		textPane.setProblemNumber(undoInfo.getPreviousProblemNumber());
		// The document kept in the undo info goes into the new pane, so its text and styles come
		// back.
		textPane.setStyledDocument(undoInfo.getPvTextPaneDoc());
		return textPane;
	}
}
