package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * Inserts a data collection object, adding a publish view undo entry when the insert did not land
 * on the dummy page.
 */
public class InsertDataCollectionAction extends NspireAbstractAction {

    private static final long serialVersionUID = -1L;

    /**
     * Default constructor
     * 
     * @param p_app -
     *                the application
     * @param p_title -
     *                the resource key of action name
     */
    public InsertDataCollectionAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            // The returned index is not needed here; the call only prepares the insertion point.
            PublishViewUtilities.setCurCardIdxForInsert();
            PublishViewUtilities.activateProblemForPublishView();
        }

        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();

        DoCommand(CommandClass.CMD_ADD_CONSOLE, CommandClass.CMD_ADD_CONSOLE_VST);

        // Skip the dummy page
        if (!PublishViewUtilities.lastCardDummy) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }
    }
}
