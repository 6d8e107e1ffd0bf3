package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One Click Backup Action
 */
public class OneClickBackupAction extends ACAction {
    /**
     * Action ID
     */
    protected static final String ACTIONID = "OneClickBackup";

    MainFrame mParentFrame = null;
    

    
    /** 
     * Constructs a OneClickBackupAction object
     * @param parentFrame parent    
     */
    public OneClickBackupAction(MainFrame parentFrame) {
        super(ACTIONID, parentFrame);
        mParentFrame = parentFrame;
    }

    /**
     * Respond to the users gesture of selecting the menu '1-Click Backup...'
     *
     *@param e Action
     */    
    @Override
    public void action(ActionEvent e) {   
		//setup vars to some default values.
		String filepath = "";
		
		//build filename with "yyMMddHHmmss"
		String filename= ResourceManagement.getRes().getString("Backup.OneClickFilenamePrefix");
		// Locale.US keeps the digits ASCII regardless of the user's locale. Example: 2:05:09 PM on
		// March 7 gives "…0307140509" after the two-digit year.
		DateFormat myformat = new SimpleDateFormat("yyMMddHHmmss", Locale.US);				
				
		// Names have second resolution, so two backups within the same second get the same file
		// path.
		filename += myformat.format(new Date());

		//setup our host path
		filepath = PlatformManagement.getApplicationDocumentsBackupFolder() + filename + SupportedFileTypes.backupExt;
  		  		
		//build the IPXFile
		IPXFile destfile = new PXHostFile(filepath);
		
		// The busy state is set before the responsiveness check and backup, and cleared after, even
		// when either throws.
		MainFrame.busy(true);
		try {
		//Do a final test to see device still connected:
		IPXConnectApp app = PXConnectApp.getInstance();	
        // Checks responsiveness right before the backup, since the device may have dropped since
        // the menu was enabled.
        app.checkDeviceStillResponsive();
		
        BackupProcessing.getInstance().doBackupProcessing(destfile);        
    
        } finally {
            MainFrame.busy(false);
        }
    }      
}
