/*
 * Deletes a card. In a publish view document the sheet is removed through the publish view
 * utilities. Otherwise the native delete-card command runs for the window's execution context
 * under a wait cursor, and then the previous/next page actions are refreshed.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class DeleteCardAction extends NspireAbstractAction {
    private static final long serialVersionUID = -2796085015028874211L;

    public DeleteCardAction(ADocumentApplication app, String name) {
        super(app, name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The previous/next page actions are refreshed only on the native branch, not after a
        // publish view removal.
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.publishViewRemoveSheet();
        } else {
            mApp.getParentApp().setWaitCursor();
            // DoCommand returns before the cursor is reset, so the wait cursor stays up for the
            // whole native call.
            ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_DELETE_CARD, 0);
            mApp.getParentApp().setDefaultCursor();
            ((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
        }
    }
}
