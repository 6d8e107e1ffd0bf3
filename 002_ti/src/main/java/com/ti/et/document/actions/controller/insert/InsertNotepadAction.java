package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * Insert a note pad card object.
 * 
 */
public class InsertNotepadAction extends NspireAbstractAction {

    private static final long serialVersionUID = 6457580376362682395L;

    public InsertNotepadAction() {
        super();
    }

    /**
     * The command passed up is read back through getCommand; the no-argument constructor leaves it
     * to the superclass default.
     */
    public InsertNotepadAction(final ADocumentApplication a_app, final String a_mnemonic_key) {
        super(a_app, a_mnemonic_key, CommandClass.CMD_ADD_WIDGET);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // prepare the publish view to start a new add
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.setCurCardIdxForInsert();
            PublishViewUtilities.activateProblemForPublishView();
        }

        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();

        // The subcommand is fixed, while the command comes from construction.
        DoCommand(getCommand(), CommandClass.CMD_ADD_NOTEPAD);

        // Restore the default cursor
        mApp.getParentApp().setDefaultCursor();

        // Skip the dummy page
        if (!PublishViewUtilities.lastCardDummy) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }

    }
}
