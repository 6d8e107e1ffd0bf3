/*
 * Turns status codes from opening a document into user feedback. checkError(Document, int) logs
 * the code and then shows an error dialog, starts the license close prompt, offers an upgrade, or
 * does nothing for a cancelled open. The three-argument overload logs the code and returns a
 * BadDocumentException built from a message key instead of showing dialogs, although a license
 * failure still starts the license prompt. checkMinorVersion runs the document's version check on
 * a file path and shows the upgrade dialog only for a minor-version result. Every path reaches the
 * main frame and parent app through the Application singleton captured at construction.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Handle errors for opening documents.
 */
public class DocumentErrorHandler {

    /**
     * Status codes matched by both checkError overloads; any value not listed here falls to their
     * default file-format branch.
     */
    public static final int TI_SDA_LICENCE_CHECK_FAILED = -1;
    public static final int TI_DS_INVALID_FORMAT = 1;
    public static final int TI_DS_VERSION_ERROR = 2;
    public static final int TI_DS_NO_MEMORY = 3;
    public static final int TI_DS_NEED_UPGRADE = 4;
    public static final int TI_DS_MINOR_VER_ERR = 5;
    public static final int TI_DS_FORMAT_ERROR = 6;
    public static final int TI_DS_CANCELED_IN_OPEN_PROCESS = 7;

    private static final Logger LOG = Logger.getLogger("DocumentErrorHandler");
    private Application mApp;
    
    public DocumentErrorHandler() {
        // The singleton is captured once, so a handler keeps using the instance that existed when
        // it was created.
        mApp = Application.getINSTANCE();
    }

    public void checkMinorVersion(Document document, File docFile) {
        int minorVersionCheck = document.checkDocumentVersion(docFile.getAbsolutePath());
        // Any other result of the version check, error or not, is ignored here.
        if (minorVersionCheck == TI_DS_MINOR_VER_ERR) {
            LOG.info("Minor Version found for Document: "+document.getDocumentFileName());
            showVersionUpgradeDialog(minorVersionCheck);
        }
    }
	
    public void checkError(Document document, int error) {
        MainFrame frame = mApp.getMainFrame();
        switch (error) {
		case TI_SDA_LICENCE_CHECK_FAILED:
		    LOG.severe("Error License revalidate failed for Document: "+document.getDocumentFileName());
		    // No dialog is shown here; the parent application's license prompt takes over.
		    mApp.getParentApp().license().closeWithPrompt();
			break;
		case TI_DS_INVALID_FORMAT:
			LOG.severe("Error: InvalidFileFormat for Document: "+document.getDocumentFileName());
			JOptionPane.showMessageDialog(frame, MessageUtils.lookupMessage("Error.OpenDocument.invalidFileFormatMessage"), 
											MessageUtils.lookupMessage("Error.OpenDocument.invalidFileFormatTitle"), JOptionPane.ERROR_MESSAGE);
			break;
		case TI_DS_VERSION_ERROR:
		// Version, upgrade and minor-version codes share one branch, and showVersionUpgradeDialog
		// picks the minor wording only for code 5.
		case TI_DS_NEED_UPGRADE:
		case TI_DS_MINOR_VER_ERR:
		    LOG.info("Version check found error: "+error+" for Document: "+document.getDocumentFileName());
		    showVersionUpgradeDialog(error);
			break;
		case TI_DS_NO_MEMORY:
		    LOG.severe("Error Out of Memory for Document: "+document.getDocumentFileName());
			JOptionPane.showMessageDialog(frame, MessageUtils.lookupMessage("Error.OpenDocument.text"), 
											MessageUtils.lookupMessage("Error.OpenDocument.lowMemoryTitle"), JOptionPane.ERROR_MESSAGE);
			break;
		// A cancelled open shows nothing and logs nothing.
		case TI_DS_CANCELED_IN_OPEN_PROCESS:
		    break;
		case TI_DS_FORMAT_ERROR:
		// Unlisted codes, for example 8, get the same file-format dialog as code 6.
		default:
			LOG.severe("Error: FileFormatError for Document: "+document.getDocumentFileName());
			JOptionPane.showMessageDialog(frame, MessageUtils.lookupMessage("Error.OpenDocument.FileFormatErrorMessage"), 
											MessageUtils.lookupMessage("Error.OpenDocument.invalidFileFormatTitle"), JOptionPane.ERROR_MESSAGE);
			break;
		}
    }
	
    /**
     * Every branch assigns ex, so the result is never null; code 7 is not listed here, so a
     * cancelled open falls to default and returns the invalid-format key.
     */
    public BadDocumentException checkError(Document document, int error, boolean isMyFilesWS) {
        BadDocumentException ex = null;
        switch (error) {
		case TI_SDA_LICENCE_CHECK_FAILED:
		    LOG.severe("Error License revalidate failed for Document: "+document.getDocumentFileName());
		    // Unlike the other cases, this one has a side effect beyond logging, since the license
		    // prompt starts before the exception is returned.
		    mApp.getParentApp().license().closeWithPrompt(); 
		    ex = new BadDocumentException("preview.message.licenseCheckFailed");
			break;
		case TI_DS_INVALID_FORMAT:
			LOG.severe("Error: InvalidFileFormat for Document: "+document.getDocumentFileName());
		    ex = new BadDocumentException("preview.message.invalidFileFormatMessage");
			break;
		case TI_DS_VERSION_ERROR:
		case TI_DS_NEED_UPGRADE:
		    LOG.info("Version check found error: "+error+" for Document: "+document.getDocumentFileName());
		    ex = new BadDocumentException("preview.message.upgradeSwLatestMajorMessage");
			break;
		case TI_DS_NO_MEMORY:
		    LOG.severe("Error Out of Memory for Document: "+document.getDocumentFileName());
		    ex = new BadDocumentException("preview.message.couldNotOpen");
			break;
		// The minor-version code gets its own message key here, whereas the first overload handles
		// it together with the major-version codes.
		case TI_DS_MINOR_VER_ERR:
		    LOG.info("Version check found error: "+error+" for Document: "+document.getDocumentFileName());
		    ex = new BadDocumentException("preview.message.upgradeSwLatestMinorMessage");
			break;
		case TI_DS_FORMAT_ERROR:
		default:
		    LOG.severe("Error: InvalidFileFormat for Document: "+document.getDocumentFileName());
            ex = new BadDocumentException("preview.message.invalidFileFormatMessage");		    
			break;
		}
        return ex;
    }

    /**
     * Shows two buttons with "update" as the default; only choosing that first button (index 0,
     * equal to YES_OPTION) calls updateApp(), while the second button or closing the dialog does
     * nothing.
     */
    public void showVersionUpgradeDialog(int error) { 
        MainFrame frame = mApp.getMainFrame();
        String title = MessageUtils.lookupMessage("versionUpgradeDialog.warningTitle");
        String updateBtn = MessageUtils.lookupMessage("versionUpgradeDialog.updateButton");        
        String exitBtn = null;
        String message = null;    
        // Code 5 gets the close button and the minor-version message; every other code gets the
        // cancel button and the major-version message.
        if (error == TI_DS_MINOR_VER_ERR) {
            exitBtn = MessageUtils.lookupMessage("versionUpgradeDialog.closeButton");
            message = MessageUtils.lookupMessage("versionUpgradeDialog.upgradeSwLatestMinorMessage");
        } else {            
            exitBtn = MessageUtils.lookupMessage("versionUpgradeDialog.cancelButton");
            message = MessageUtils.lookupMessage("versionUpgradeDialog.upgradeSwLatestMajorMessage");
        }

        Object[] options = { updateBtn, exitBtn };
        int selection = JOptionPane.showOptionDialog(frame,
                message, 
                title, 
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.WARNING_MESSAGE,
                null, 
                options, 
                options[0]);        
        if (selection == JOptionPane.YES_OPTION) {
            mApp.updateApp();
        } 
    }
}
