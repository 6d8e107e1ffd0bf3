package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Turns a selection in the card stack tree into a document navigation, either to a clicked card or
 * to the first card of a clicked problem, and keeps the status bar and menus in step.
 */
public class CardSelectionListener implements TreeSelectionListener {
	private CardStackViewer cardStackViewer;
	
	/**
	 * Constructor
	 * @param cardStackViewer CardStackViewer object
	 */
	public CardSelectionListener(CardStackViewer cardStackViewer) {
		this.cardStackViewer = cardStackViewer;
	}
	
	/*
	 * Implemented method from TreeSelectionListener. When an node in the Card Stack
	 * is selected or deselected, this method is invoked to take appropriate action
	 */
	public void valueChanged(TreeSelectionEvent e) {
		
		// If processing a stack update, we don't want to select any other cards/problems
		if (!cardStackViewer.isProcessingStack()) {
			// Get the newly selected node
			DefaultMutableTreeNode currentNode = null;
			TreePath oldTreePath = e.getOldLeadSelectionPath();
			TreePath treePath = e.getNewLeadSelectionPath();
			if (null != treePath)
				currentNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			if (currentNode == null) return;
			
			// Reselecting the same lead path is not a new selection, so it is ignored before any
			// index is computed.
			if (oldTreePath != null && oldTreePath.equals(treePath)) return; //nothing really selected
			
			// Calculate the selected card index
			int currentCard = cardStackViewer.getCardIndexInDocument(currentNode) + 1;
			
			// Calculate the current card index in the doc
			int execHandle = cardStackViewer.getDocument().getWnd().getExecContext().getId();
			
			// If the new selection is a card, send a card_goto command
			if (currentNode.getUserObject() instanceof MiniCardPanel) {
				// Refreshed before and after the goto so the problem and page ids read below match
				// the document, both before and after it moves.
				cardStackViewer.updateCurrentCardIndex();
				int cardIndex = DocProperty.getOverallCardIndex(execHandle, cardStackViewer.getProblemId(), cardStackViewer.getPageId());
				// The goto is skipped while a modal dialog is open or when the document is already
				// on the chosen card, so a click never sends a redundant or blocked command.
				if ((cardIndex != currentCard) && (ApplWrapper.getModalDialogCount() == 0)) {
					// CMD_GOTO_CARD takes the document card index as its argument.
					cardStackViewer.beginProcessing();
					PopupWindow.hidePopup();
					// The goto runs between beginProcessing and endProcessing, so the selection
					// events it triggers are ignored by the isProcessingStack check above.
					ApplWrapper.DoCommand(execHandle, CommandClass.CMD_GOTO_CARD, currentCard);
					cardStackViewer.endProcessing(false);
				}
				cardStackViewer.updateCurrentCardIndex();
			} else if (cardStackViewer.getRoot().isNodeChild(currentNode)) {
				// Node is a problem too, set the proper card
				
				// Determine the problem index of the clicked problem
				int problemIndex = cardStackViewer.getRoot().getIndex(currentNode);
				
				// Problem ids are 1-based while the root child index is 0-based; for example, the
				// third child (index 2) is problem 3.
				if (cardStackViewer.getProblemId() != problemIndex + 1) {
					cardStackViewer.updateCurrentCardIndex();
					int cardIndex = DocProperty.getOverallCardIndex(execHandle, cardStackViewer.getProblemId(), cardStackViewer.getPageId());
	
					int documentIndexOfFirstCardInProblem = DocProperty.getStartingCardIndexForProblem(execHandle, problemIndex + 1);
					// If a different problem, going to that problem is enough, we don't need to focus on card yet
					cardStackViewer.setFocusOnSelectCard(false);
					if (cardIndex != documentIndexOfFirstCardInProblem) {
						// CMD_GOTO_CARD takes the document card index as its argument.
						cardStackViewer.beginProcessing();
						PopupWindow.hidePopup();
						ApplWrapper.DoCommand(execHandle, CommandClass.CMD_GOTO_CARD, documentIndexOfFirstCardInProblem);
						cardStackViewer.endProcessing(false);
					}
					cardStackViewer.updateCurrentCardIndex();
					cardStackViewer.setFocusOnSelectCard(true); //back to default
				}
			}
			
			// ensure the tree is repainted before returning
			cardStackViewer.getCardStackTree().repaint();
			
			// update status bar with new page/problem number
			((IDocFocusManager)cardStackViewer.getApp().getFocusManager()).getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(
					new StatusBarPageProbItemUpdated(cardStackViewer.getDocument()));
		}
		// Runs even while a stack update is in progress, so the menus still follow every selection
		// change.
		cardStackViewer.updateMenuState();
	}
}
