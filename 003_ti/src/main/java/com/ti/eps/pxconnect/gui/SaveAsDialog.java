package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Chooses where a downloaded file is kept: the path is shown in the given field, changed through
 * a save dialog, and checked (folder exists, overwrite confirmed) before the download.
 */
public class SaveAsDialog {

	private final JTextField mPath;
	private final String mDefaultFilename;
	private final String mUserDir;
	private boolean mCanceled = false;

	public SaveAsDialog(JTextField path, String defaultFilename, String userDir) {
		mPath = path;
		mDefaultFilename = defaultFilename;
		mUserDir = userDir;
	}

	/**
	 * Lets the user choose the file in a save dialog; the chosen path goes into the field.
	 */
	public void saveAs() {
		File current = new File(mPath.getText());
		// Starts in the folder of the path shown; a bare name or an empty field has no parent, so
		// the user folder is used.
		JFileChooser chooser = new JFileChooser(current.getParentFile() != null ? current.getParentFile() : new File(mUserDir));
		// Proposes the default name, not the name in the field.
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), mDefaultFilename));
		if (chooser.showSaveDialog(mPath) == JFileChooser.APPROVE_OPTION) {
			mPath.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	public void resetCancelStatus() {
		mCanceled = false;
	}

	/**
	 * Checks the chosen path when a copy is to be kept: its folder must exist, and an existing file
	 * is only replaced when the user agrees.
	 * @return true when the user must choose again (the save was called off)
	 */
	public boolean validateif(boolean wantToSaveCopy) {
		if (!wantToSaveCopy) {
			// No copy wanted: nothing is checked and the last result is returned;
			// resetCancelStatus() clears it.
			return mCanceled;
		}
		File file = new File(mPath.getText());
		// A folder was given: the default name is added to it and shown in the field.
		if (file.isDirectory()) {
			file = new File(file, mDefaultFilename);
			mPath.setText(file.getAbsolutePath());
		}
		// Made absolute first, so a bare name like "a.txt" gets the working folder as its parent
		// instead of null.
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder == null || !folder.isDirectory()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getFormattedString("Error.FileNotExist", new Object[] { String.valueOf(folder) }));
			mCanceled = true;
		} else if (file.exists()) {
			int rc = PXConnectApp.getInstance().getUserInfoAndPrompt().displayYesNoPrompt(
					ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[] { file.getName() }));
			// Any answer but Yes calls the save off.
			mCanceled = (rc != IUserInfoAndPrompt.YES);
		}
		return mCanceled;
	}
}
