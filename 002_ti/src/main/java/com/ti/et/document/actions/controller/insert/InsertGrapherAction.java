package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * Inserts a graph object with the same command pair as the graph window action, plus publish view
 * handling.
 */
public class InsertGrapherAction extends NspireAbstractAction {

    private static final long serialVersionUID = -5200719634663965282L;

    public InsertGrapherAction(final ADocumentApplication p_app, final String p_title) {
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

        DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_GEOGRAPHER);

        // Dummy check comes first, the reverse of the geometry action, with the same outcome.
        if (!PublishViewUtilities.lastCardDummy) {
            if (((PublishViewUtilities.isCurrentDocPublishView()))) {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }

    }
}
