package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Action class which installs the dictionary files through the Transfer Tool.
 *
 */

public class InstallDictionaryAction extends MyFilesBaseAbstractAction {
    /**
     * generated serial version uid for this class
     */
    private static final long serialVersionUID = 1L;

    // message resource keys
    private static final String ttKeyTitle = "action.myfiles.installDictionary.tt.title";
    private static final String ttKeyStartTransferBtnText = "action.myfiles.installDictionary.tt.startTransfer.text";
    private static final String ttKeyStartTransferBtnMnemonic = "action.myfiles.installDictionary.tt.startTransfer.mnemonic";
    private static final String errorKey = "action.myfiles.installDictionary.errorDialog";
    private static final String errorDlgTitleKey = "action.myfiles.installDictionary.errorDialog.title";
    // resource keys of the dictionary file and folder names
    private static final String ttKeyCasName = "action.myfiles.installDictionary.tt.casFile";
    private static final String ttKeyNonCasName = "action.myfiles.installDictionary.tt.nonCasFile";
    private static final String ttKeyDictionaryFolder = "action.myfiles.installDictionary.tt.dictionaryFolder";

    private String params[];
    private String errorMsg;
    private String dictionaryFolder;
    private String casFileName;
    private String nonCasFileName;
    private String errorDlgTitle;

    public InstallDictionaryAction(final IResourceManagement resourceManagement, final String resourceKey) {
        super(resourceManagement, resourceKey);

        // The order matters: title, start-transfer button text, then its mnemonic, as passed to
        // launchTransferToolInMode.
        params = new String[3];
        params[0] = resourceManagement.lookupMessage(ttKeyTitle);
        params[1] = resourceManagement.lookupMessage(ttKeyStartTransferBtnText);
        params[2] = resourceManagement.lookupMessage(ttKeyStartTransferBtnMnemonic);

        errorMsg = resourceManagement.lookupMessage(errorKey);

        casFileName = resourceManagement.lookupMessage(ttKeyCasName);
        nonCasFileName = resourceManagement.lookupMessage(ttKeyNonCasName);
        dictionaryFolder = resourceManagement.lookupMessage(ttKeyDictionaryFolder);
        errorDlgTitle = resourceManagement.lookupMessage(errorDlgTitleKey);
    }

    /**
     * This method is called when the action from the menu is selected. If the Transfer Tool is open in a mode other
     * than mode 1, a message is shown and the Transfer Tool is brought up; if it is open in mode 1 it is launched in
     * that mode again; otherwise the dictionary files are added and the Transfer Tool is launched in mode 1.
     *
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Open in another mode: the user is informed and the tool is brought up as it is, without
        // adding the dictionary files.
        if (TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode() != 1) {

            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), errorMsg, errorDlgTitle,
                    JOptionPane.INFORMATION_MESSAGE);

            TransferTool.getInstance().launchTransferTool();
        } else if (TransferTool.isTransferToolOpen() && TransferTool.getInstance().getMode() == 1) {
            // Already open in mode 1: relaunched in that mode without adding the files again.
            TransferTool.getInstance().launchTransferToolInMode(1, params);
        } else {

            // add the dictionary files from the application documents folder
            File casFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder + File.separator
                    + casFileName);
            File nonCasFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder + File.separator
                    + nonCasFileName);

            File ttFiles[] = { casFile, nonCasFile };
            TransferTool.getInstance().addFiles(ttFiles);

            TransferTool.getInstance().launchTransferToolInMode(1, params);

        }
    }

    @Override
    public boolean isEnabled() {
        // Matches actionPerformed: usable when the tool is closed or already in mode 1.
        return (super.isEnabled() && (!TransferTool.isTransferToolOpen() || TransferTool.getInstance().getMode() == 1));
    }
}
