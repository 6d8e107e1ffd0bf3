package com.ti.et.document.actions.controller.file;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class OpenRecentDocumentAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = -8851774065703664397L;

	private static final int MAX_FILE_NAME_LENGTH = 64;
	
	private String mDisplayName;
	
	private String mPath;
	
	private File mFile;
	
	private IDocumentApplication mApp;
	
	private static final Logger LOG = Logger.getLogger(OpenRecentDocumentAction.class.getSimpleName());
	
	public OpenRecentDocumentAction(IDocumentApplication app, String path, int index) {
		mApp = app;
		mPath = path;
		mFile = new File(mPath);
		// The file name alone is cut to at most 64 characters for the menu, so long names cannot
		// widen it; the full path stays in mPath.
		mDisplayName = Filename.truncate(Filename.getName(mFile), MAX_FILE_NAME_LENGTH, true);
		putValue(Action.NAME, index + " " + mDisplayName);
		
		// The mnemonic is the first digit of the index, so index 12 gives the key '1', the same as
		// index 1.
		String indexText = index + "";
		char firstChar = indexText.charAt(0);
		putValue(Action.MNEMONIC_KEY, (int) firstChar);
	}

	/**
	 * Inserts line breaks into names longer than 47 characters so they fit on the
	 * error dialog. For a plain file name (isAbsolutepath false) the first break
	 * comes earlier, leaving room for the text in front of it.
	 * 
	 * @param nameToWrap the name to wrap
	 * @param isAbsolutepath whether the name is a full path
	 * @return the name with line breaks inserted
	 */
	public String wrapNameOnDialog(String nameToWrap, boolean isAbsolutepath) {
		String finalWrap = "";
		int tabulator = 0;
		
		if (!isAbsolutepath) {
			// Starting the counter at 23 puts the first break after 14 characters of a plain name,
			// then every 37 after that.
			tabulator = 23;
		}
		// Names of 47 characters or fewer are returned unchanged; longer ones get a newline after
		// every 37 characters.
		if (nameToWrap.length() > 47) {
			char[] nameArray = nameToWrap.toCharArray();

			for (int i = 0; i < nameArray.length; i++) {
				finalWrap += nameArray[i];

				if (tabulator == 37 && i > 0) {
					finalWrap += '\n';
					tabulator = 0;
				}
				tabulator++;
			}
		} else {
			finalWrap = nameToWrap;
		}
		
		return finalWrap;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String message = "";
		
		// If nspire modal is opened then consume the action.
		if (NspireModalManager.consumeAction()) {
			return;
		}

		// A missing file is never opened; it is reported and then dropped from the recent list so
		// the menu stops offering it.
		if (mFile.exists()) {
			mApp.openDocuments(new String[]{mPath});
		} else {			
			LOG.finer("File does not exist to be loaded:" + mPath);
			// Show both the file name and the full path
			Object[] msgArgs = {wrapNameOnDialog(mFile.getName(), false), 
								wrapNameOnDialog(mFile.getAbsolutePath(), true)};
			message = MessageUtils.formatMessage("action.openRecentDocument.errorMesagge.text",
					  				msgArgs);
			JOptionPane.showMessageDialog(mApp.getMainFrame(), message, 
					MessageUtils.lookupMessage("action.openRecentDocument.errorMesagge.title"), 
					JOptionPane.ERROR_MESSAGE);
			
			// The menu is rebuilt only after removal, so it never shows the missing entry again.
			mApp.getDocumentRecentManager().removeFileFromList(mFile);
			mApp.getDocumentRecentManager().updateRecentDocumentsMenu();
		}
	}

}
