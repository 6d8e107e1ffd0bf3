/*
 * Redo action. When the native side allows redo, it either posts a redo event to the handheld in
 * device mode or runs CMD_REDO through DoCommand, then clears the card stack tree selection and
 * refreshes its menu state. In publish view it repaints and revalidates the page panel and
 * re-enables the undo and redo commands. Focus goes back to the card viewer except in the publish
 * desktop view.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class RedoAction extends NspireAbstractAction {
    private static final long serialVersionUID = -1754625337205682405L;

    public RedoAction(NspireApplication app, String text) {
        super(app, text);
    }

    public void actionPerformed(ActionEvent ae) {
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        // Redo runs only when the native side reports CMD_REDO as available for this context.
        if (ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), CommandClass.CMD_REDO, 0) != 0) {
            if (mWnd.getDocumentMode().isDeviceMode()) {
                // In device mode, so send the redo event to the handheld.
                ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_REDO, 0, 2, (int) System.currentTimeMillis()));
            } else {
                // DoCommand wraps the native call in begin and end processing on the card stack
                // viewer, and it logs runtime failures instead of throwing them.
                DoCommand(CommandClass.CMD_REDO, 0);
            }
            if ( mDoc.getCardStackViewer() != null )
            {
                // A null path clears the tree selection before the menu state is recomputed.
                mDoc.getCardStackViewer().getCardStackTree().setSelectionPath(null);
                mDoc.getCardStackViewer().updateMenuState();
            }
        }
        if ( mWnd.isPublishView() )
        {
            mWnd.getPublishViewPanel().getPagePanel().repaint();
            mWnd.getPublishViewPanel().getPagePanel().revalidate();
            PublishViewWrapper.enableUndoRedoCmds();
            PublishViewUtilities.setAllowUpdateToolBarFlag(false);
        }
        // Return focus to the card viewer unless the current desktop view is 1.
        if ( mWnd.getDocumentDesktopView().getCurrentDocDesktopView() != DocumentDesktopView.PUBLISH_VIEW ) 
        {
        mDoc.getCardViewer().requestFocusInWindow();
    }
    }
}
