/*
 * Each click launches the transfer tool. When the tool is open in a mode other than MODE_NORMAL,
 * an information dialog is shown before the launch; isEnabled reports false in that same case.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Opens the transfer tool in its plain mode (MODE_NORMAL), warning first if it is open in another mode.
 */
public class LaunchTransferToolAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 3351744285379198064L;
    private static final Logger LOG = Logger.getLogger(LaunchTransferToolAction.class.getSimpleName());
    
	/**
	 * These are the install-dictionary error dialog keys, so both actions show the same message.
	 */
	private static final String errorKey = "action.navigatorws.tools.installDictionary.errorDialog";

	private static final String errorDlgTitleKey = "action.navigatorws.tools.installDictionary.errorDialog.title";
	
	private String errorMsg ;
		
	private String errorDlgTitle;

	public LaunchTransferToolAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey); 
        
        errorMsg = resourceManagement.lookupMessage(errorKey);
        
        errorDlgTitle = resourceManagement.lookupMessage(errorDlgTitleKey);
    }

    public void actionPerformed(ActionEvent e) 
    { 
    	// another mode is open: tell the user before bringing the transfer tool up
        if (TransferTool.isTransferToolOpen() && (TransferTool.getInstance().getMode() != TransferTool.MODE_NORMAL))
        {        	
        	// The dialog is modal, so launchTransferTool runs only after the user dismisses it.
        	JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
        			errorMsg, errorDlgTitle, JOptionPane.INFORMATION_MESSAGE);
            
            TransferTool.getInstance().launchTransferTool(); 
        }
        else 
        {
            TransferTool.getInstance().launchTransferTool(); 
        } 
    } 
    
	@Override
	public boolean isEnabled() {
        // This is true when the base action is enabled and the tool is either closed or open in
        // MODE_NORMAL.
        return super.isEnabled() && (!TransferTool.isTransferToolOpen() || (TransferTool.getInstance().getMode() == TransferTool.MODE_NORMAL));
	}      
}
