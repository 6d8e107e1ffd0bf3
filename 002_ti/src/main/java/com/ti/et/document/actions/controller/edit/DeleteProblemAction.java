/*
 * Deletes a problem by sending the native delete-problem command for the window's execution
 * context with a wait cursor shown, then refreshes the previous/next page actions.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

public class DeleteProblemAction extends NspireAbstractAction {

    private static final long serialVersionUID = -2796085015028874211L;

    public DeleteProblemAction(NspireApplication app, String name) {
        super(app, name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        mApp.getParentApp().setWaitCursor();
        // The command completes inside this handler, so the page actions below are updated only
        // after it returns.
        ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_DELETE_PROBLEM, 0);
        mApp.getParentApp().setDefaultCursor();
        ((NspireActionManager) mApp.getActionManager()).updatePrevNextPageActions();
    }
}
