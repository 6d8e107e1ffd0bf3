/*
 * Action for a recent-document entry on the welcome screen: it opens the file in the Nspire
 * perspective, or, if the file no longer exists, reports this and drops the file from the
 * recent-documents list. The label is the file name shortened with MAX_LABEL_NAME, and long names
 * in the error message are broken into lines by wrapNameOnDialog.
 */
package com.ti.et.phoenix.WelcomeScreen.Actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeManager;
import com.ti.et.phoenix.WelcomeScreen.UI.WelcomeDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class OpenWelcomeScreenRecentDocument extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    private final int MAX_LABEL_NAME = 17;

    private String mDisplayName;
    private String mPath;
    private File mFile;
    private WelcomeDialog dialog;

    private static final Logger LOG = Logger.getLogger("OpenRecentDocumentAction");

    public OpenWelcomeScreenRecentDocument(String path, int index, WelcomeDialog dialog) {
        this.dialog = dialog;
        mPath = path;
        mFile = new File(path);

        mDisplayName = Filename.truncatePathname(Filename.getName(mFile), MAX_LABEL_NAME);
        putValue(NAME, mDisplayName);

    }
    
	/**
	 * Names of 47 characters or fewer come back unchanged. Longer ones get a newline each time the
	 * counter reaches 37, and the counter starts at 23 for a file name and at 0 for a path. A path
	 * therefore breaks after its 38th character and after every 37 characters from there on. A
	 * file name breaks after its 15th character and then after every 37.
	 */
	public String wrapNameOnDialog(String nameToWrap, boolean isAbsolutepath){
		String finalWrap ="";    	
		
		int tabulator =0;
		if(!isAbsolutepath)
			tabulator = 23;
	    		
		if(nameToWrap.length()>47){			
			char[] nameArray = nameToWrap.toCharArray();
			for(int i=0; i < nameArray.length ; i ++){
				finalWrap+=nameArray[i];
				if(tabulator==37&& i>0){
					finalWrap+="\n";
					tabulator=0;
				}

				tabulator++;
			}
		}
		else{
			finalWrap = nameToWrap;
		}
		return finalWrap;
    }

    public void actionPerformed(ActionEvent event) {
        String message = "";

        // Settings are saved before either branch closes the dialog.
        dialog.saveSettings();
        
        NspireApplication mApp = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(
                Application.NSPIRE_APP);
        WelcomeManager welcomeMgr = mApp.getParentApp().getWelcomeManager(); 

        if (mFile.exists()) {
        	welcomeMgr.closeDialog();
            mApp.getParentApp().getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);
            mApp.openDocuments(new String[] {mPath});
        } else {
        	welcomeMgr.closeDialog();
            LOG.finer("File does not exist to be loaded:" + mPath);
            // The message gets the wrapped file name and the wrapped absolute path as its two
            // arguments.
            Object[] msgArgs = new Object[2];
            msgArgs[0] = wrapNameOnDialog(mFile.getName(), false);
            msgArgs[1] = wrapNameOnDialog(mFile.getAbsolutePath(), true);
            message = MessageUtils.formatMessage("action.openRecentDocument.errorMesagge.text", msgArgs);
            JOptionPane.showMessageDialog(mApp.getMainFrame(), message,
                    MessageUtils.lookupMessage("action.openRecentDocument.errorMesagge.title"),
                    JOptionPane.ERROR_MESSAGE);
            /* update recent document list */
            mApp.getDocumentRecentManager().removeFileFromList(mFile);
            // Rebuilds the menu after the removal so the missing file's entry is no longer shown.
            mApp.getDocumentRecentManager().updateRecentDocumentsMenu();
        }
    }

}
