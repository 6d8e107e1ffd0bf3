package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * Inserts a scratch pad object and adds a publish view undo entry unless the last card is the
 * dummy one.
 */
public class InsertScratchPadAction extends NspireAbstractAction {

    private static final long serialVersionUID = -8767658001057474892L;

    public InsertScratchPadAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    public void actionPerformed(final ActionEvent e) {
        // prepare the publish view to start a new add
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.setCurCardIdxForInsert();
            PublishViewUtilities.activateProblemForPublishView();
        }

        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();
        // Command and subcommand are both 2200, unlike the other insert actions.
        DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_SCRATCHPAD);

        // Skip the dummy page
        if (!PublishViewUtilities.lastCardDummy) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }
    }
}
