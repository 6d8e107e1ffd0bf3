package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action class which launches the Transfer Tool.
 *
 */

public class LaunchTransferToolAction extends MyFilesBaseAbstractAction {
    /**
     * generated serial version uid for this class
     */
    private static final long serialVersionUID = 1L;

    // message resource keys
    private static final String errorKey = "action.myfiles.installDictionary.errorDialog";
    private static final String errorDlgTitleKey = "action.myfiles.installDictionary.errorDialog.title";

    private String errorMsg;
    private String errorDlgTitle;

    public LaunchTransferToolAction(final IResourceManagement resourceManagement, final String resourceKey) {
        super(resourceManagement, resourceKey);

        errorMsg = resourceManagement.lookupMessage(errorKey);
        errorDlgTitle = resourceManagement.lookupMessage(errorDlgTitleKey);
    }

    /**
     * This method is called when the action from the menu is selected and launches the Transfer Tool. If the Transfer
     * Tool is already open in a mode other than MODE_NORMAL, a message is shown first.
     *
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Open in a mode other than MODE_NORMAL: the user is informed first; the tool is brought up in
        // either case.
        if (TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode() != TransferTool.MODE_NORMAL) {

            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), errorMsg, errorDlgTitle,
                    JOptionPane.INFORMATION_MESSAGE);

            TransferTool.getInstance().launchTransferTool();
        } else {
            TransferTool.getInstance().launchTransferTool();
        }
    }

    @Override
    public boolean isEnabled() {
        // Enabled when the tool is closed or already in MODE_NORMAL, so a tool open in another mode
        // disables this action.
        return (super.isEnabled()
                && (!TransferTool.isTransferToolOpen() || TransferTool.getInstance().getMode() == TransferTool.MODE_NORMAL));
    }
}
