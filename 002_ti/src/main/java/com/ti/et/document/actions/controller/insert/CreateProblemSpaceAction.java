/*
 * Inserts a new problem into the current document by running the new-problem command. If a card
 * stack viewer exists, it is put into processing mode with its timers paused before the command,
 * then refreshed and resumed afterwards. In publish view, the page panel's component state and
 * page count are captured before the command. Afterwards they are compared with the new state and
 * registered as one undo/redo entry.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.publisher.model.ProblemBreakAddUndoRedo;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class CreateProblemSpaceAction extends NspireAbstractAction {

    private static final long serialVersionUID = 9211464909751024680L;

    public CreateProblemSpaceAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    public void actionPerformed(final ActionEvent e) {
        // Stays 0 outside publish view; in publish view it holds the insert index from
        // setCurCardIdxForInsert and is passed to the undo entry.
        int curCardIdx = 0;
        ACardStackViewer cardStack = null;
        if (mDoc.getCardStackViewer() != null) {
            cardStack = mDoc.getCardStackViewer();
            // Paired with endProcessing at the end; timers are paused only if they are not already
            // suspended.
            cardStack.beginProcessing();
            if (!cardStack.isSuspended()) {
                cardStack.suspendTimers();
            }

        }

        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();


        int initialCountOfPages = 0;
        // Both stay at their initial values outside publish view and are read only in the second
        // publish-view block.
        ArrayList<PagePanel.ComponentHash> initialStateOfComponentsBeforeAdd = null;
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            curCardIdx = PublishViewUtilities.setCurCardIdxForInsert();
            PublishViewUtilities.activateProblemForPublishView();
            ProblemBreak.initProblemBreak(0, 0, false);
            final PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
            initialStateOfComponentsBeforeAdd = pagePanel.createInitialStateListOfComponents();
            // Page count before the insert, e.g. 3; if the count is 4 after the command, the undo
            // entry records that a page was added.
            initialCountOfPages = pagePanel.getReportPages().size();
        }
        DoCommand(CommandClass.CMD_NEW_PROBLEM, 0);

        if (PublishViewUtilities.isCurrentDocPublishView()) {
            final PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
            pagePanel.updateFinalStateOfComponents(initialStateOfComponentsBeforeAdd);
            final int finalCountOfPages = pagePanel.getReportPages().size();
            // Read after the command has run, so it reflects the document state after the insert.
            final int activeProblemId =
                    DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_PROBLEM);
            final ProblemBreakAddUndoRedo problemAddedUndoRedo =
                    new ProblemBreakAddUndoRedo(activeProblemId, initialStateOfComponentsBeforeAdd,
                            (finalCountOfPages > initialCountOfPages), curCardIdx);
            PublishViewWrapper.AddPVDoubleGenericAction(problemAddedUndoRedo);
        }

        // Undoes the card stack preparation from above, only when a viewer was found there.
        if (cardStack != null) {
            cardStack.makeCardVisible();
            cardStack.resumePausedTimers();
            cardStack.endProcessing(true);
        }

        ((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();

    }
}
