package com.ti.et.document.actions.controller.file;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * An ExportAction is an Action implemented by the system that perform operations to file, ie:
 * creating a new file from it.
 * <p>
 *
 */
public class ExportAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("ExportAction"); //$NON-NLS-1$
	private String preferenceKey = "lastExportDir"; //$NON-NLS-1$
	public boolean isReady = false;
	public TIFileChooser mTIFileChooser;

	/**
	 * Description:
	 * <p>
	 * Default constructor
	 * 
	 * @param app
	 *            the application that owns this action
	 */
	public ExportAction(ADocumentApplication app, String text) {
		super(app, text);

		// -1 stays as the result when no converter jar is found, so the failure branch below is
		// taken.
		int res = -1;

		String installPath = UserPropertyManagement.getInstallPath();

		// On Mac the converter is looked for first under Java/ext and then under lib/ext.
		// installPath is concatenated directly, so it must already end with a separator.
		if (PlatformManagement.isMac()) {
			File fc = new File(installPath.concat("Java/ext/appinterface.jar"));
			if (fc.exists()) {
				res = FileConverter.CATInitialize(installPath.concat("Java/ext"));
			}

			// This is reached both when CATInitialize failed and when the jar under Java/ext did
			// not exist (res still -1).
			if (res != 0) {
				// fall back to the lib/ext path
				LOG.fine("FileConverter.CATInitialize using app bundle failed: " + res);
				fc = new File(installPath.concat("lib/ext/appinterface.jar"));
				if (fc.exists()) {
					res = FileConverter.CATInitialize(installPath.concat("lib/ext"));
				}
			}
		} else {
			// On other platforms only lib\ext is tried, and with no check that the jar exists.
			res = FileConverter.CATInitialize(installPath.concat("lib\\ext"));
		}
		if (res == 0) {
			LOG.info("Loading file converter, initialize: Success!"); //$NON-NLS-1$
			// The action is ready only if initialization succeeded and the converter answers 0 for
			// the ".fig" query.
			isReady = (0 == FileConverter.CATQueryOne(".fig", 1)); //$NON-NLS-1$
			LOG.info("TNS -> FIG file converter ready:" + isReady); //$NON-NLS-1$
		} else {
			LOG.severe("FileConverter.CATInitialize failed: " + res); //$NON-NLS-1$
		}

		// When no converter is available the Export action stays disabled for the life of this
		// instance.
		setEnabled(isReady);
	}

	/**
	 * This method asks the TI file chooser for the selected directory and then creates the directory
	 * if it does not exist on the file system.
	 * 
	 * @return the string version of the selectedDirectory
	 */
	public String getSelectedDir() {
		String dirPath = "";
		try {
			if (mTIFileChooser == null) {
				LOG.severe("getSelectedDir failed mTIFileChooser is null"); //$NON-NLS-1$
				return "";
			}
			dirPath = mTIFileChooser.getSelectedDirectory();
			// An invalid path is returned unchanged, with no directory created. The caller gets
			// back "", "###" or null.
			if (isInputValid(dirPath) == false) {
				LOG.severe("getSelectedDir selected directory value is invalid form:"
						+ dirPath); //$NON-NLS-1$
				return dirPath;
			}

			File theReturnedFile = mTIFileChooser.getSelectedFile();

			// A selection that is not an existing directory is created, including missing parents.
			// A mkdirs failure is only logged and the path is still returned.
			if (!theReturnedFile.isDirectory()) {
				if (!theReturnedFile.mkdirs()) {
					LOG.severe("Unable to create directory:" + theReturnedFile.getPath()); //$NON-NLS-1$
				} else {
					LOG.fine("getSelectedDir created new directory:" + dirPath); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			LOG.severe("getSelectedDir Exception:" + e.toString());
		}
		return dirPath;

	}

	/**
	 * Description:
	 * <p>
	 * Gives the action event
	 * 
	 * @param e
	 *            the ActionEvent from the button clicking on the Export button
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (NspireModalManager.consumeAction()) // Ignore action if modal activated.
			return;

		// A new chooser is built on every click, so the saved last-export directory is re-read
		// each time.
		if (initTIFileChooser()) {
			try {
				doExportAction();
			} catch (RuntimeException e1) {
				LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", e1); //$NON-NLS-1$
			}

		} else {
			LOG.severe("actionPerformed initTIFileChooser failed!"); //$NON-NLS-1$
		}

	}

	/**
	 * Description:
	 * <p>
	 * showExportDialog method shows the current TIFileChooser as a directory dialog
	 * 
	 * @return the selected option of the dialog, using JFileChooser values
	 */
	public int showExportDialog() {
		if (mTIFileChooser == null) {
			LOG.severe("showBrowserDialog failed mTIFileChooser is null"); //$NON-NLS-1$
			// 1 corresponds to JFileChooser.CANCEL_OPTION, so callers treat a missing chooser like
			// a cancelled dialog.
			return 1;
		}

		return (mTIFileChooser.showDirDialog(mApp.getMainFrame()));
	}

	/**
	 * Checks for valid string character input
	 * 
	 * @param stringProp
	 *            the input string to validate
	 * @return false if the string is null, empty or "###", true otherwise
	 */
	private boolean isInputValid(String stringProp) {
		if (stringProp == null || stringProp.equalsIgnoreCase("") //$NON-NLS-1$
				|| stringProp.equalsIgnoreCase("###")) //$NON-NLS-1$
			return false;
		else
			return true;
	}

	/**
	 * Asks for the output directory and converts the current document from TNS to FIG into it.
	 */
	private void doExportAction() {
		if (showExportDialog() == TIFileChooser.APPROVE_OPTION) {
			String selectedOutputDirectory = null;
			selectedOutputDirectory = getSelectedDir();

			LOG.info("Export folder:" + selectedOutputDirectory);

			// A dummy "temp.tns" is appended so the path length check covers a file inside the
			// directory, not just the directory itself.
			File selectedFile = new File( // to validate length
					selectedOutputDirectory + File.separator + "temp.tns"); //$NON-NLS-1$
			FilePathValidator fpv = new FilePathValidator(selectedFile);

			if (!fpv.isPathLengthValid()) {
				doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text");
				return;
			}

			String sourcePath = null;
			File sourceFile = mDoc.getDocumentFile();
			// The exec context id identifies the open document to both saveDocumentN and
			// ApplWrapper.
			int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();

			// document never saved version of the document
			if (sourceFile == null) { // it is just a document running in memory

				// We use the system temp folder
				sourcePath = System.getProperty("java.io.tmpdir") + File.separator
						+ mDoc.getDocumentTitle()
						+ ".tns";

				// generate a unique file name
				sourceFile = Filename.getNextUniqueFilename(new File(sourcePath), "tns"); //$NON-NLS-1$
				// save the memory document to this location
				mDoc.saveDocumentN(execContext, sourceFile.getAbsolutePath());

				sourcePath = sourceFile.getAbsolutePath();
				LOG.info("Document was never saved, doing a temp save before exporting:"
						+ sourcePath);
			} else { // document has been saved before
				// A saved document is saved again only when its DOC_HAS_CHANGED property is 1.
				// Otherwise the file on disk is converted as it stands.
				sourcePath = mDoc.getDocumentFile().getAbsolutePath();
				// if the document has any changes since last save
				if (ApplWrapper.GetIntegerProperty(execContext, 0, DocProperty.DOC_HAS_CHANGED) == 1) {
					// Do a save version of the document
					LOG.info("Document is dirty, doing a save before exporting:" + sourcePath);
					mDoc.saveDocumentN(execContext, sourcePath);
				}
			}

			LOG.fine("Export: TNS -> FIG"); //$NON-NLS-1$
			LOG.fine("The TNS source path:" + sourcePath);
			LOG.fine("User selected or created destination directory:" + selectedOutputDirectory);

			// We want to use the name of the user source selection (.tns) to create the export
			// Check if a previous export exist from the selectedOutputDirectory
			// if it does, then add a number to the folder and file name (cake-01.fig)
			File selectedOutputFolderNFile = Filename.getNextUniqueFilename(new File(
					selectedOutputDirectory + File.separator + sourceFile.getName()), null);

			// Handle the failure to find a unique file name resulting from an extremely long path.
			if (selectedOutputFolderNFile == null) {
				// The error dialog shows the dummy "temp.tns" name, because
				// selectedOutputFolderNFile is null here.
				doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text");
				return;
			}

			// Set the folder back to path + name instead of just path + name + extension.
			selectedOutputFolderNFile = new File(
					selectedOutputDirectory + File.separator + selectedOutputFolderNFile.getName());

			// The result of mkdirs is not checked. A failure shows up only as a non-zero
			// conversion result.
			selectedOutputFolderNFile.mkdirs();

			// The name of the output file FIG, in the appropriate folder
			String destFolderNFile = selectedOutputFolderNFile.getAbsolutePath()
					+ File.separator
					+ Filename.getName(sourceFile)
					+ ".fig";

			LOG.fine("Destination Folder/File:" + selectedOutputFolderNFile.getAbsolutePath());

			int res = -1;

			// The wait cursor is reset only on a normal return. If CCConvertFile throws, the
			// cursor stays busy until something else resets it.
			mApp.getParentApp().setWaitCursor();
			res = FileConverter.CCConvertFile(sourcePath,
					destFolderNFile,
					".tns", ".fig");
			mApp.getParentApp().setDefaultCursor();

			// CCConvertFile returns 0 on success. Any other value is a converter error code, which
			// is shown to the user in brackets.
			if (res == 0) {
				// Handle the success condition
				LOG.fine("File Conversion success from:" + sourcePath + " -> " //$NON-NLS-1$ //$NON-NLS-2$
						+ selectedOutputDirectory);
			} else {
				LOG.severe("File Conversion failed error:"
						+ res + " File:" + sourcePath + " -> "
						+ selectedOutputDirectory); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				JOptionPane.showMessageDialog(
						mApp.getMainFrame(),
						MessageUtils.wordWrap("[" + MessageUtils.lookupMessage("app.error") + ":"
								+ res + "]"
								+ "\n"
								+ Filename.truncate(sourceFile.getAbsolutePath(), 100, true)
								+ "\n"
								+ MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion")),
						MessageUtils.lookupMessage("action.export.text"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Description:
	 * <p>
	 * do Error Message.
	 * 
	 * simple method for displying error messages to the user.
	 * 
	 * @param file
	 *            the file whose name is shown in the message, or null
	 * @param errorEntryKey
	 *            the message key of the error text
	 */
	private void doErrorMsg(File file, String errorEntryKey) {
		JFrame frame = mApp.getMainFrame();
		String errMsg = null;

		if (file != null)
			errMsg = MessageUtils.formatMessage(errorEntryKey, Filename.truncate(file.getName(), 100, true));
		else
			errMsg = MessageUtils.lookupMessage(errorEntryKey);

		JOptionPane.showMessageDialog(frame, MessageUtils.wordWrap(errMsg),
				MessageUtils.lookupMessage("app.error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * This method creates a new TIFileChooser. It gets the user preference for the last used
	 * directory from UserPropertyManagement.getUserProperty("lastExportDir"), and if this does not
	 * exist, uses the application documents folder. It then sets the export action description as
	 * the title of the TIFileChooser.
	 * 
	 * @return true if the TIFileChooser was initialized
	 */
	private boolean initTIFileChooser() {
		String theCurrentExpProperty = UserPropertyManagement.getUserProperty(preferenceKey);
		// The fallback order for the start folder is the saved lastExportDir, then the application
		// documents folder. If both are invalid the chooser still gets the invalid value.
		if (isInputValid(theCurrentExpProperty) == false) {
			// we assume this is the first ever file created and it should go somewhere
			theCurrentExpProperty = PlatformManagement.getApplicationDocumentsFolder();
			if (isInputValid(theCurrentExpProperty) == false) {
				LOG.warning("initTIFileChooser no user export directory found and getApplicationDocumentsFolder failed!"); //$NON-NLS-1$
			}
		}
		mTIFileChooser = new TIFileChooser(theCurrentExpProperty,
				TIFileChooser.OK_DIRDIALOG,
				PlatformManagement.isMac(),
				mApp.getMainFrame());

		String stringProp = MessageUtils.lookupMessage("action.export.desc"); //$NON-NLS-1$
		// A missing title string makes the whole export fail. The chooser built above is kept but
		// is never shown.
		if (isInputValid(stringProp) == false) {
			LOG.severe("initTIFileChooser did not find value action.export.desc"); //$NON-NLS-1$
			return false;
		}
		mTIFileChooser.setDialogTitle(stringProp);
		// Only one output directory can be chosen per export.
		mTIFileChooser.setMultiSelectionEnabled(false);
		return true;
	}

}
