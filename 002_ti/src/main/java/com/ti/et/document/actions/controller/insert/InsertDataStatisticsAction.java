package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * Inserts a data and statistics object and adds a publish view undo entry unless the last card is
 * the dummy one.
 */
public class InsertDataStatisticsAction extends NspireAbstractAction {

    private static final long serialVersionUID = 1L;

    public InsertDataStatisticsAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // prepare the publish view to start a new add
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            // Must run before DoCommand so the object goes to the chosen place in the active
            // problem.
            PublishViewUtilities.setCurCardIdxForInsert();
            PublishViewUtilities.activateProblemForPublishView();
        }

        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();

        DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_DATAGRAPHER);

        // Skip the dummy page
        if (!PublishViewUtilities.lastCardDummy) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }

    }
}
