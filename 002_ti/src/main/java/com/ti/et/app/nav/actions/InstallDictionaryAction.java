/*
 * Installs dictionary files by handing them to the transfer tool in mode 1. All message texts,
 * file names and the dictionary folder are looked up once, at construction. When the tool is open
 * in another mode, a click warns and relaunches it; when the tool is already in mode 1, a click
 * relaunches mode 1; when the tool is closed, a click queues the two dictionary files and launches
 * mode 1. isEnabled turns the action off while the tool is open in any other mode.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class InstallDictionaryAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private static final String ttKeyTitle = "action.navigatorws.tools.installDictionary.tt.title";
	
	private static final String ttKeyStartTransferBtnText = "action.navigatorws.tools.installDictionary.tt.startTransfer.text";

	private static final String ttKeyStartTransferBtnMnemonic = "action.navigatorws.tools.installDictionary.tt.startTransfer.mnemonic";

	private static final String errorKey = "action.navigatorws.tools.installDictionary.errorDialog";

	private static final String errorDlgTitleKey = "action.navigatorws.tools.installDictionary.errorDialog.title";
	
	private static final String ttKeyCasName = "action.navigatorws.tools.installDictionary.tt.casFile";
	
	private static final String ttKeyNonCasName = "action.navigatorws.tools.installDictionary.tt.nonCasFile";

	private static final String ttKeyDictionaryFolder = "action.navigatorws.tools.installDictionary.tt.dictionaryFolder";
	
	private String[] params;
	
	private String errorMsg ;
		
	private String dictionaryFolder;
	
	private String casFileName;
	
	private String nonCasFileName;
	
	private String errorDlgTitle;
	
	public InstallDictionaryAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
        
        // Holds the title, the start-transfer button text and its mnemonic, in that order; they
        // are passed with every mode 1 launch.
        params = new String[] 
		        { 
		            resourceManagement.lookupMessage(ttKeyTitle),
		            resourceManagement.lookupMessage(ttKeyStartTransferBtnText), 
		            resourceManagement.lookupMessage(ttKeyStartTransferBtnMnemonic) 
		        }; 
        
        errorMsg = resourceManagement.lookupMessage(errorKey);
        
        casFileName = resourceManagement.lookupMessage(ttKeyCasName);
        
        nonCasFileName = resourceManagement.lookupMessage(ttKeyNonCasName);
        
        dictionaryFolder = resourceManagement.lookupMessage(ttKeyDictionaryFolder);
        
        errorDlgTitle = resourceManagement.lookupMessage(errorDlgTitleKey);
    }

    public void actionPerformed(ActionEvent e) 
    { 
    	// another mode is open: tell the user and bring the transfer tool up as it is
        if (TransferTool.isTransferToolOpen() && (TransferTool.getInstance().getMode() != 1)) 
        {                     
        	JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
        			errorMsg, errorDlgTitle, JOptionPane.INFORMATION_MESSAGE);
            
            TransferTool.getInstance().launchTransferTool(); 
        }        
        else if (TransferTool.isTransferToolOpen() && (TransferTool.getInstance().getMode() == 1)) 
        { 
        	// When the tool is already open in mode 1, the files are not added again; only the
        	// launch is repeated with the same params.
        	TransferTool.getInstance().launchTransferToolInMode(1, params);
        } 
        else 
        { 
        	// The documents folder and the looked-up folder text are joined with no separator
        	// between them, so any separator there must come from those strings; only the file
        	// name is preceded by File.separator.
        	File casFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder + File.separator + casFileName);
        	File nonCasFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder + File.separator + nonCasFileName);
        	File[] ttFiles = {casFile, nonCasFile };
            TransferTool.getInstance().addFiles(ttFiles); 
            TransferTool.getInstance().launchTransferToolInMode(1, params); 
        } 
    }

	@Override
	public boolean isEnabled() {
        // This is true only when the base action is enabled and the tool is either closed or open
        // in mode 1. For example, a tool open in any other mode gives false.
        return super.isEnabled() && (!TransferTool.isTransferToolOpen() || (TransferTool.getInstance().getMode() == 1));
	}   
}
