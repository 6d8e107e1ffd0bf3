package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.clink.NspireSaveable;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.PublishViewTnsCreator;
import com.ti.et.phoenix.publisher.model.PublishViewTnspCreator;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class SaveDocumentHandler {
	private static final long serialVersionUID = -1645943509145567681L;
	
	private static final Logger LOG = Logger.getLogger("SaveDocumentHandler");
	private Application mApp = Application.getINSTANCE();
	private Document mDoc;
	
	public enum ConvertionOption
	{
		NO_CONVERSION,
		CONVERTTO_TNS,
		CONVERTTO_TNSP;
	};

	public SaveDocumentHandler(Document doc) {
		this.mDoc = doc;
	}
	
	String extensionTns = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");
	String descriptionTns = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.desc");
	String extensionTnsp = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
	String descriptionTnsp = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Desc");

	boolean showFileSaveDialog = true;
	
	/**
	 * @return the showFileSaveDialog
	 */
	public boolean isShowFileSaveDialog() {
		return showFileSaveDialog;
	}

	/**
	 * @param showFileSaveDialog the showFileSaveDialog to set
	 */
	public void setShowFileSaveDialog(boolean showFileSaveDialog) {
		this.showFileSaveDialog = showFileSaveDialog;
	}

	/**
	 * shows the file save dialog
	 */
	public boolean showFileSaveDialog() {
		// With the dialog turned off, the document file already set is used as is.
		if (!showFileSaveDialog)
			return true;
		
		boolean extAdded = false; //whether we glued the ext to the file name
		PublishViewPanel publishViewPanel = null;
		JFrame frame = mApp.getMainFrame();
		String parentDir = mApp.getOpenSaveDirLocation();
		TIFileChooser chooser = new TIFileChooser(parentDir,
				TIFileChooser.SAVE_DIALOG,
				PlatformManagement.ksMacPlatform, /* isMacLAF */frame);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(MessageUtils.lookupMessage("documentSaveDialog.title"));
		
		// The filter added last is the default: a publish view document saves as tnsp, any other
		// as tns.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			chooser.addFilter(descriptionTns, extensionTns);
			chooser.addFilter(descriptionTnsp, extensionTnsp);
		} else {
			chooser.addFilter(descriptionTnsp, extensionTnsp);
			chooser.addFilter(descriptionTns, extensionTns);
		}
		
		File saveTo = mDoc.getDocumentFile();
		
		if (saveTo == null) {
			saveTo = new File(mDoc.getDocumentTitle());
		}
		// The chooser is seeded with the document title, not saveTo, so an existing file's full
		// path is not preselected.
		chooser.setSelectedFile(new File(mDoc.getDocumentTitle()));
		
		if (PublishViewVideo.isVideoEnabled()) {
			DJNativeFlashPlayer.showAsThumbNail();
		}

		int returnVal = chooser.showDialog(frame);
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			saveTo = chooser.getSelectedFile();
			String ext = CustomFileFilter.getExtension(saveTo);
			
			// Worked out before the extension check so the chooser's filter decides what gets
			// appended, e.g. "notes" with the second filter selected becomes "notes." plus that
			// filter's extension.
			String selectedExtension = getSelectedExtension(ext, chooser);
			// Ensure the user didn't mess with extension in chooser
			if (ext == null || (!ext.equals(extensionTns) && !ext.equals(extensionTnsp))) {
				LOG.log(java.util.logging.Level.FINEST,
						"showFileSaveDialog The user changed the extension unexpectidly in chooser!");
				File newFile = null;
				//append the selected extension to the end of the file name
				newFile = new File(saveTo.toString().concat(".").concat(selectedExtension));
				saveTo = newFile;
				extAdded = true;
			}
			
			if (mApp.getDocumentApp().isFileOpen(saveTo)) {
				showWarningMessage(saveTo, "documentSaveDialog.error.documentAlreadyOpened.text", "Error.FileAlreadyExists.title");
				// Each retry reopens the dialog recursively, and its result is returned as this
				// call's result.
				return showFileSaveDialog(); 	//User didn't fix it after warning(s) so showSaveDialog again
			} else if ((saveTo.exists() && !PlatformManagement.isMac()) || (saveTo.exists() && PlatformManagement.isMac() && extAdded )) {
				// on mac only prompt when the extension was added here
				// present a warning and ask the user again
				String errorText = MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text", Filename.truncate(saveTo.getName(), 100, true));
				String title = MessageUtils.lookupMessage("documentSaveDialog.title");
				int ret = JOptionPane.showConfirmDialog(frame, MessageUtils.wordWrap(errorText),
								title, JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
				if (ret != JOptionPane.YES_OPTION) {
					LOG.log( Level.FINEST, "showFileSaveDialog user aborted replacement of the file!");
					
					// restore directory after showing dialog
					mApp.setOpenSaveDirLocation(chooser.getSelectedDirectory());
					return showFileSaveDialog(); 	//User didn't fix it after warning(s) so showSaveDialog again
				}
			} 
			
			// publishViewPanel is always null here, so this check depends only on the file.
			if(saveTo.exists() && isReadOnly(saveTo)  && publishViewPanel == null) {
				LOG.log( Level.FINEST,
						"showFileSaveDialog The File already existed doing confirm action to verify!");
				
				// present a warning and ask the user again
				showWarningMessage(saveTo, "documentSaveDialog.documentReadOnly.text", "documentSaveDialog.title");
					LOG.log( java.util.logging.Level.FINEST,
							"showFileSaveDialog user failed to rename readonly file after 2 warnings!");
			
				return showFileSaveDialog();
			}
			
			chooser.directoryExists(saveTo);
			if (!Filename.isFolderWritable(saveTo.getParentFile())) {
				JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.formatMessage("documentSaveDialog.folderReadOnly.text",
						MessageUtils
						.wordWrap(saveTo.getParentFile().getAbsolutePath())), MessageUtils
						.lookupMessage("documentSaveDialog.title"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			//check the path length of the target file
			String nspireFolderPath = PlatformManagement.getApplicationDocumentsFolder();
			File nspireFolder = new File(nspireFolderPath);
			
			// Compares File references, not paths, so a new File is never equal to the parent and
			// the length check always runs.
			if (saveTo.getParentFile() != nspireFolder) {
				FilePathValidator fpv = new FilePathValidator(saveTo);
				if (!fpv.isPathLengthValid()) {
					String errMsg =  MessageUtils
											.formatMessage(
													"documentSaveDialog.fileNameTooLong.text",
													MessageUtils.wordWrap(saveTo
															.getName()));
					JOptionPane.showMessageDialog(mApp.getMainFrame(), errMsg, MessageUtils
									.lookupMessage("documentSaveDialog.title"),
									JOptionPane.ERROR_MESSAGE);
					return showFileSaveDialog();
				}
			}
			
			// The saveable and file must be set before conversion, since the creators receive
			// mDoc.
			mDoc.setNspireSaveable(new NspireSaveable());
			mDoc.setDocumentFile(saveTo);
			mApp.setOpenSaveDirLocation(chooser.getSelectedDirectory());
			
			//if converting a doc the conversion creates the file
			if (isConverting(selectedExtension) == ConvertionOption.CONVERTTO_TNS ) {
         PublishViewTnsCreator tnsCretator = new PublishViewTnsCreator(mDoc);
         tnsCretator.initConversionProcess(saveTo, true);
			} 
			else if (isConverting(selectedExtension) == ConvertionOption.CONVERTTO_TNSP) {
			    PublishViewTnspCreator tnspCreator = new PublishViewTnspCreator(mDoc);
          tnspCreator.initConversionProcess(saveTo, true);
			}
		    else {
                return true; //the caller saves the document
            }
			// Returns false after a conversion so the caller does not save the file again.
			return false;
		} else if (returnVal == JFileChooser.CANCEL_OPTION)	{
			LOG.log(java.util.logging.Level.FINEST, "showFileSaveDialog User canceled chooser dialog!");
			// restore current directory after cancel
			mApp.setOpenSaveDirLocation(chooser.getSelectedDirectory());
			return false;
		}
		// Reached for dialog results other than approve or cancel, such as an error, and the
		// caller then saves.
		return true;
	}
	
	/**
	 * Desktop view 1 with the tns extension, or any other view with the tnsp extension, means the
	 * file type differs from the current view and must be converted.
	 */
	public SaveDocumentHandler.ConvertionOption isConverting(String selectedExtension) {
		SaveDocumentHandler.ConvertionOption result = SaveDocumentHandler.ConvertionOption.NO_CONVERSION;
		String extensionTns = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");
		String extensionTnsp = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
		if (mDoc.getWnd().getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW) {
			if (selectedExtension.equals(extensionTns))
				result = SaveDocumentHandler.ConvertionOption.CONVERTTO_TNS ;
		} else {
			if (selectedExtension.equals(extensionTnsp))
				result = SaveDocumentHandler.ConvertionOption.CONVERTTO_TNSP;
		}
		return result;
	}
	
	/**
	 * On Mac a typed valid extension wins, otherwise the default for the view is used; elsewhere
	 * the active filter decides. Returns "" if the filter matches neither description.
	 */
	private String getSelectedExtension (String ext, TIFileChooser chooser) {
		String selectedExtension = "";
		if (PlatformManagement.ksMacPlatform) {
			//If the user overrides the extension then use the correct extension for the file
			if (ext != null && (ext.equals(extensionTns) || ext.equals(extensionTnsp))) {
				selectedExtension = ext;
			} else if (PublishViewUtilities.isCurrentDocPublishView()) {
				selectedExtension = extensionTnsp;
			} else {
				selectedExtension = extensionTns;
			}
		} else {
			String currentDescription = chooser.getJFileChooser().getFileFilter().getDescription();
				if (currentDescription.equals(descriptionTns)) {
					selectedExtension = extensionTns;
				} else if (currentDescription.equals(descriptionTnsp)) {
					selectedExtension = extensionTnsp;
				}
		}
		return selectedExtension;
	}
	
	public boolean saveDocument() {
		boolean save = false;
		// A document is only saved in place when it already has an existing file and has been
		// saved before; otherwise the user must choose a file.
		if (mDoc != null && mDoc.getDocumentFile() != null && mDoc.getDocumentFile().exists() && mDoc.isSavedFile()) {

			DocumentRecentManager manager = Application.getINSTANCE().getDocumentApp().getDocumentRecentManager();
			
			// already saved -- treat as a normal save
			if (mDoc.isSavedFile() && !mDoc.isDocFromHandheld()) {	//Not adding docs from the handheld to the recent documents list
				manager.addToRecentDocumentList(mDoc.getDocumentFile());	//If the file is saved already add it to the recent documents list.
				WelcomeScreenRecentManager.renameImages();	//Calling method to take care of re-arranging images
				if (!mDoc.isPublishView()) {
					WelcomeScreenRecentManager.saveImage();	//Saving the image of the doc in the recentDocuments folder.
				}
				manager.storeRecentDocuments(); //Store the latest recent document list.
			}					
			
			// Handheld documents use their own save path and skip the read-only and publish
			// handling below.
			if (mDoc.isDocFromHandheld()) {
				return mDoc.save();
			}
			
			if (!mDoc.getWillBeReadOnly()) {
				mDoc.setReadOnly(false);
			}
			// A read-only target forces a save-as; clearing the flags afterwards lets later saves
			// go to the new file.
			if (isReadOnly( mDoc.getDocumentFile())) {
				showWarningMessage(mDoc.getDocumentFile(), "documentSaveDialog.documentReadOnly.text", "documentSaveDialog.title");
				if (showFileSaveDialog()) {
					mDoc.setReadOnly(false);
					mDoc.setWillBeReadOnly(false);
					save = saveDocToCommonCode();
					if (save) {
						fireDocSavedAsEvent(false, null);
					}
					mApp.getActionManager().updateActions(new String []{"action.saveDocument"}, new boolean []{!mDoc.isReadOnly()});
					// Removes the save-as shortcut once the document is writable again.
					mApp.getActionManager().getAction("action.saveAs").putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(""));
				}
			} else {
				if(mDoc.isPublishView()) {
					savePublishViewDocument();
					save = true;
				}else {
					save = saveDocToCommonCode();
				}
			}
		} else { // show file save dialog
			if (showFileSaveDialog()) {
				if (mDoc.isPublishView()) {
					savePublishViewDocument();
					save = true;
				}else {
					save = saveDocToCommonCode();
				}
				if (save) {
					fireDocSavedAsEvent(false, null);
				}
			}
		}

		return save;
	}
	
	/**
	 * Updates the document state after it has been saved
	 */
	public void postProcessSave() {
		
		// update document directory and files names
		mDoc.syncDocDirectoryAndNameN( mDoc.getDocumentFileName(), mDoc.getCurrDocPath() );
		
		this.mDoc.setSavedFile(true);
		this.mDoc.getWnd().updateDocComponent();
		
		mApp.getDocumentApp().getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
	}
	/**
	 * call into common code to export currDocPath with designated filename
	 */ 
	public boolean saveDocToCommonCode() {	
		// Saves within this window's execution context; postProcessSave runs only when the native
		// call does not return a negative status.
		int result = mDoc.saveDocumentN(mDoc.getWnd().getExecContext().getId(), mDoc.getDocumentFile().getAbsolutePath());
		if (result < 0) {
			LOG.log(Level.SEVERE, "saveDocToCommonCode native save failed: " + result);
			return false;
		}
		postProcessSave();
		return true;
	}
	
	public void savePublishViewDocument() {
		
		if (mDoc.isPublishView()) {
			if (PublishViewVideo.isVideoEnabled()) {
				DJNativeFlashPlayer.showAsThumbNail();
			}
			PublishViewPanel currentPublisherViewInstance = mDoc.getWnd().getPublishViewPanel();
			PublisherViewDirHandler tempDirHandler = currentPublisherViewInstance.getPublisherViewTempDir();
			String tnspFileAbsPath = mDoc.getDocumentFile().getAbsolutePath();
			// The publish view is written by packing its temp directory into the target file under
			// the matching tns name.
			String tnsName = tempDirHandler.getItsTnsExtensionName(mDoc.getDocumentFile().getName());
			tempDirHandler.setTnsFileName(tnsName);
			tempDirHandler.createTnspFileFromTempDir(tnspFileAbsPath , true);
		}		
	}

	public void saveAsDocument(boolean savedAsfromEmulator, String docFilePath) {
		if (mDoc != null) {
			// When saved from the emulator the file already exists at docFilePath, so only the
			// path is recorded and the native save below is skipped.
			if (savedAsfromEmulator && docFilePath != null && !mDoc.isPublishView()) {
				mDoc.setNspireSaveable(new NspireSaveable());
				File file = new File(docFilePath);
				mDoc.setDocumentFile(file);

			}
			// already saved -- treat as a normal save
			if (mDoc.isSavedFile() && !mDoc.isPublishView()) {
				mDoc.setWillBeReadOnly(false);
				mDoc.setReadOnly(false);

				IActionManager actionManager = mApp.getApp().getActionManager();
				actionManager.enableActions(new String []{"action.saveDocument"});
				actionManager.getAction("action.saveAs").putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(""));
			}
			mApp.updateTitle();
			if(mDoc.isPublishView()) {
				savePublishViewDocument();
			}else {
				if (!savedAsfromEmulator
						&& mDoc.saveDocumentN(mDoc.getWnd().getExecContext().getId(), mDoc.getDocumentFile().getAbsolutePath()) < 0) {
					LOG.log(Level.SEVERE, "saveAsDocument native save failed");
					return;
				}
				//update the system
				postProcessSave();
			}
			fireDocSavedAsEvent(savedAsfromEmulator, null);
		}
	}

	/**
	 * docPath is not used; the event always carries this document's window and the focused
	 * controller.
	 */
	public void fireDocSavedAsEvent(boolean eventFromEmulator, String docPath) {
		if (mDoc.isSavedFile() && !mDoc.isDocFromHandheld()) {	//Not adding docs from the handheld to the recent documents list
			Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().addToRecentDocumentList(mDoc.getDocumentFile());	//If the file is saved already add it to the recent documents list.
		}
		DocumentSavedAsEvent docSavedAsEvent = new DocumentSavedAsEvent(this, 0, mDoc.getWnd(), mApp.getDocumentApp().focusManager().getCurrentDocController());
		mApp.getDocumentApp().focusManager().getDocumentSavedAsListenerIterator().fireDocumentSavedAs(docSavedAsEvent);
		WelcomeScreenRecentManager.renameImages();	//Calling method to take care of re-arranging images
		if (!mDoc.isPublishView()) {
			WelcomeScreenRecentManager.saveImage();	//Saving the image of the doc in the recentDocuments folder.
		}
		Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().storeRecentDocuments(); //Store the latest recent document list.
	}

	/**
	 * prompt user if user should save upon 1) application exit 2) window
	 * closing
	 * 
	 * @return integer representing choice
	 *         javax.swing.JOptionPane.YES_NO_CANCEL_OPTION
	 */
	public int promptUserIfWantToSave() {

		LOG.fine("promptUserIfWantToSave() : SwingUtilities.isEventDispatchThread " + SwingUtilities.isEventDispatchThread());

		String documentName = mDoc.getDocumentFileName();
		String description = MessageUtils.formatMessage(
				"windowClosing.promptToSave", new Object[] { Filename
						.truncate(documentName, 50, true) });
		JOptionPane pane = new JOptionPane(description,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
		JDialog dialog = pane
				.createDialog(
						mApp.getMainFrame(),
						MessageUtils
								.lookupMessage("windowClosing.promptToSave.title"));
		// Centres the prompt on the screen rather than on the main frame.
		dialog.setLocationRelativeTo( null );
		
		if (PublishViewVideo.isVideoEnabled()) {
			DJNativeFlashPlayer.showAsThumbNail();
		}

		dialog.setVisible(true);
		Object selectedValue = pane.getValue();
		// Stays -1 when the dialog is closed without a button, which callers treat like cancel.
		int returnVal = -1;
		if ((selectedValue != null) & (selectedValue instanceof Integer)) {
			returnVal = (Integer) selectedValue;
		}
		return returnVal;
	}

	/**
	 * Modified to take into account text document isReadOnly as well
	 * 
	 * @param aFile
	 *            file to check if read only
	 */
	public boolean isReadOnly(File aFile) {

		boolean state = false;

		if (aFile == null) {
			return state;
		}
		if (aFile.exists() != true) {
			return state;
		}
		// Readable but not writable counts as read-only; a file that is neither readable nor
		// writable is treated as writable unless the document is marked read-only.
		if (aFile.canRead() && aFile.canWrite() != true) {
			state = true;
			return state;
		}
		if (mDoc.isReadOnly()) {
            state = true;
		}
		return state;
	}
	
	
	/**
	 * Common method to show warning message while saving. If a file is given
	 * its name is passed to MessageUtils.formatMessage(String key, String
	 * parameter), else MessageUtils.lookupMessage(String key) is used.
	 * 
	 * @param file
	 *            File whose name is shown in the message, may be null
	 * @param warningEntryKey
	 *            Key of the warning message that is to be displayed
	 * @param warningEntryTitle
	 *            Key of the title of warning dialog that is to be displayed
	 */
	public void showWarningMessage(File file, String warningEntryKey, String warningEntryTitle) {
		try {
			JFrame frame = mApp.getMainFrame();
			String warningMsg = null;
			if (file != null) {
				warningMsg = MessageUtils.formatMessage(warningEntryKey, Filename.truncate(file.getName(), 100, true));
			} else {
				warningMsg = MessageUtils.lookupMessage(warningEntryKey);
			}
			JOptionPane.showMessageDialog(frame, MessageUtils
					.wordWrap(warningMsg), MessageUtils
					.lookupMessage(warningEntryTitle),
					JOptionPane.WARNING_MESSAGE);
			LOG.log(Level.FINEST, "showWarningMessage complete");
		} catch (RuntimeException e) {
			LOG.log(Level.FINEST, "showWarningMessage RuntimeException:", e);
		}
	}
	
	/**
	 * @return true close else false
	 */
	public boolean askToSaveUponCloseAndSaveIfNecessary() {
		
		boolean shouldClose = false;
		
		// The document is dirty.  Ask user to save.
		int wantToSave = promptUserIfWantToSave();
		if ( JOptionPane.YES_OPTION == wantToSave ) {
			if ( !mDoc.save() ) {	// if save failed don't close
                LOG.info("Did not save dirty document: " + mDoc.getDocumentFileName());
            } else {
                // saveAndClose records the choice: 1 saved then closed, 2 closed without saving.
                mDoc.saveAndClose = 1;
                shouldClose = true;
            }
		}
		else if ( JOptionPane.NO_OPTION == wantToSave ) { 
			mDoc.saveAndClose = 2;
			shouldClose = true;
		}
		else { //cancel or closed from red x
			LOG.info("askToSaveUponCloseAndSaveIfNecessary..wantToSave " + wantToSave);
		}
		
		return shouldClose;
	}
	
	/**
	 * perform temp save action for a tmp document
	 */
	public File doTempSaveAction(String tmpFilePath) {
		
		File file = null;
		try {
			if ( tmpFilePath != null ) {
				File tmpFile = new File(tmpFilePath);
				if ( tmpFile != null ) {
					// A negative native result means the temp save failed and null is returned.
					int result = mDoc.saveDocumentN(mDoc.getWnd().getExecContext().getId(), tmpFilePath);
					if ( result >= 0 ) {
						file = tmpFile;
					}
				}
			}
		} catch (RuntimeException e) {
			LOG.log( Level.SEVERE, "doTempSaveAction RuntimeException:", e);			
		}
		return file;
	}

}
