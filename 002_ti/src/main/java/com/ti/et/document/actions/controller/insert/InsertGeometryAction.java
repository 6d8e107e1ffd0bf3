package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * Inserts a geometry object; publish view also gets a boldness refresh and an undo entry.
 */
public class InsertGeometryAction extends NspireAbstractAction {

    private static final long serialVersionUID = 1918041575827714173L;

    /**
     * Default constructor
     * 
     * @param p_app -
     *            the application
     * @param p_title -
     *            the resource key of action name
     */
    public InsertGeometryAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    public void actionPerformed(final ActionEvent e) {
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.setCurCardIdxForInsert();
            PublishViewUtilities.activateProblemForPublishView();
        }

        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();
        DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_GEOGRAPHER_GEOM);
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            // Runs in publish view even when the last card is the dummy one; only the undo entry
            // is skipped then.
            mDoc.getWnd().getMediator().notifyBoldnessChange();

            if (!PublishViewUtilities.lastCardDummy) {
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }
    }

}
