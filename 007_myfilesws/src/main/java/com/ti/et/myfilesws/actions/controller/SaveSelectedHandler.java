package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.CustomFilenameFilter;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Saves selected device files to a host location chosen by the user; the choosers and isFolder are
 * fields shared across calls, so a single call must run at a time.
 */
public class SaveSelectedHandler {

	private IResourceManagement mResourceManagement;
	private MyFilesApplication mApp;
	private IFile[] mFiles;
	private static Logger LOG = Logger.getLogger(Application.class.getSimpleName());

	private JFileChooser chooser;
	private TIFileChooser tiChooser;
	private CustomFilenameFilter customFilenameFilter;
	// Whether the file to be saved is a folder.
	private boolean isFolder = false;

	public SaveSelectedHandler(IResourceManagement resourceManagement, MyFilesApplication mApp) {
		mResourceManagement = resourceManagement;
		this.mApp = mApp;
	}

	public void saveSelectedFiles(IFile[] files) {

		mFiles = files;

		String destPath = null;
		String title = "preview.saveWebFilesDialogTitle.text";

		int selectionMode = -1;
		String fileNameField = null;

		if (mFiles == null || mFiles.length == 0) {
			return;
		} else {

			// Device type 2 is treated as host files and 3 as connected device files; any other
			// type does nothing and nothing is stored.
			switch (mFiles[0].getDevice().getDeviceType()) {

			case 2: // Files from Host System

				if (mFiles.length == 1) {
					selectionMode = JFileChooser.FILES_ONLY;
					fileNameField = mFiles[0].getName();
				} else if (mFiles.length > 1) {
					// With several host files the user picks a folder, and that folder is created
					// if it does not exist.
					selectionMode = JFileChooser.DIRECTORIES_ONLY;
				}

				if (PlatformManagement.isMac()) {
					destPath = getDestinationFromTIFileChooserForMac(title, selectionMode, fileNameField);
				} else {
					destPath = getDestinationFromTIFileChooser(title, selectionMode, fileNameField);
				}

				if (destPath != null) {
					IFile parentFolder = FileManagementFactory.hostFileFactory(destPath);
					copyToFinalDestination(mFiles, parentFolder);
				}

				break;

			case 3: // Files from Connect Device
				IFile[] filesToBeSaved = null;
				try {
					if (mFiles[0].isFolder()) {
						isFolder = true;
						// For a device folder its contents are copied, not the folder itself, into
						// a new folder named after it.
						filesToBeSaved = mFiles[0].listFiles(false, null);
						selectionMode = JFileChooser.DIRECTORIES_ONLY;
						fileNameField = mFiles[0].getName();
					} else {
						isFolder = false;
						selectionMode = JFileChooser.FILES_ONLY;
						fileNameField = mFiles[0].getName();
					}
				} catch (FileManagementException e1) {
					LOG.log(Level.INFO, e1.getMessage(), e1);
				}

				if (PlatformManagement.isMac()) {
					destPath = getDestinationFromTIFileChooserForMac(title, selectionMode, fileNameField);
				} else {
					destPath = getDestinationFromTIFileChooser(title, selectionMode, fileNameField);
				}

				if (destPath != null) {
					IFile parentFolder = FileManagementFactory.hostFileFactory(destPath);
					if (filesToBeSaved != null) {
						// List of files
						copyToFinalDestination(filesToBeSaved, parentFolder);
					} else {
						// Single file
						copyToFinalDestination(mFiles, parentFolder);
					}
				}

				break;
			default:
				break;

			}

			// The last directory is stored only if the path exists after the dialog, so a
			// cancelled or failed creation keeps the previous one.
			if (destPath != null) {
				if (new File(destPath).exists()) {
					saveLastDirectory(destPath);
				}
			}
		}

	}

	private void copyToFinalDestination(IFile[] files, IFile parentFolder) {
		FileManagementUIWrapper.getInstance().copyFiles(files, parentFolder);

	}

	/**
	 * Dialog to ask where to save <selectedFiles>
	 * 
	 * @return - the folder path where the selectedFiles will be copied
	 */

	private String getDestinationFromTIFileChooser(String dialogTitle, int fileSelectionMode, String fileNameField) {

		String destPath = null;

		String lastDir = getLastDirectory();

		// With no stored directory the chooser opens in a TI-Nspire folder under the user's
		// documents folder.
		if (lastDir == null) {
			String documentsFolder = PlatformManagement.getDocumentsFolder();
			documentsFolder = documentsFolder + File.separator + "TI-Nspire";

			chooser = new JFileChooser(documentsFolder);
			lastDir = documentsFolder;
		} else {
			chooser = new JFileChooser(lastDir);
		}

		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setFileSelectionMode(fileSelectionMode);
		chooser.setDialogTitle(mResourceManagement.lookupMessage(dialogTitle));

		if (fileNameField != null) {
			chooser.setSelectedFile(new File(fileNameField));
		} else {
			// Without a suggested name the accept-all filter is removed, and on other platforms
			// than Mac an empty name is preselected.
			chooser.setAcceptAllFileFilterUsed(false);
			if (!(PlatformManagement.isMac())) {
				// preselect an empty file name
				chooser.setSelectedFile(new File(""));
				File[] selectedFiles = new File[1];
				selectedFiles[0] = new File("");
				chooser.setSelectedFiles(selectedFiles);
			}
		}

		if (fileSelectionMode == JFileChooser.DIRECTORIES_ONLY) {
			// The dummy filter adds the CustomFileFilter entry that customizeComponents then finds
			// and hides; counter is reset because it counts labels across the recursive walk.
			addFilter("dummy", "dummy");
			counter = 0;
			customizeComponents(chooser);
		}

		int returnVal = chooser.showSaveDialog(mApp.getMainFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			destPath = chooser.getSelectedFile().getAbsolutePath();
			// In directory mode the suggested name is appended unless it already appears in the
			// path, e.g. /docs plus notes gives /docs/notes.
			if (chooser.isDirectorySelectionEnabled() && fileNameField != null) {
				if (destPath.indexOf(fileNameField) < 0)
					destPath = destPath + File.separator + fileNameField;
			}
			if (destPath != null) {

				switch (mFiles[0].getDevice().getDeviceType()) {

				case 2: // Files from Host System

					// If multiple files: Create a new folder and return it
					if (mFiles.length > 1 && !new File(destPath).exists()) {
						boolean wasCreated = new File(destPath).mkdir();
						LOG.fine("Folder " + destPath + " was created: " + wasCreated);
					}

					break;

				case 3: // Files from Connect Device

					// If a folder has been selected, create a new folder to
					// store the retrieved files
					if (isFolder && !new File(destPath).exists()) {
						boolean wasCreated = new File(destPath).mkdir();
						LOG.fine("Folder " + destPath + " was created: " + wasCreated);
						isFolder = false;
					}

					break;
				default:
					break;
				}
			}
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
			// isFolder is cleared on cancel so the next dialog does not treat a single file as a
			// folder.
			isFolder = false; // for next time we use the dialog
		}

		LOG.fine("Destination path choosen by user: " + destPath);

		return destPath;
	}

	/**
	 * This is a variation of the last method. It customizes TIFileChooser
	 * (for Mac, but this can be used for Windows) to retrieve the destination
	 * path for host files.
	 * 
	 * @return - the folder path where the host files will be copied.
	 */

	private String getDestinationFromTIFileChooserForMac(String dialogTitle, int fileSelectionMode, String fileNameField) {

		String destPath = null;

		String lastDir = getLastDirectory();

		if (lastDir == null) {
			String documentsFolder = PlatformManagement.getDocumentsFolder();
			documentsFolder = documentsFolder + File.separator + "TI-Nspire";
			tiChooser = new TIFileChooser(documentsFolder, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(),
					mApp.getMainFrame());
			lastDir = documentsFolder;
		} else {
			tiChooser = new TIFileChooser(lastDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(),
					mApp.getMainFrame());
		}

		tiChooser.setAcceptAllFileFilterUsed(true);
		tiChooser.setFileSelectionMode(fileSelectionMode);
		tiChooser.setDialogTitle(mResourceManagement.lookupMessage(dialogTitle));

		if (fileNameField != null) {
			tiChooser.setSelectedFile(new File(fileNameField));
		} else {
			tiChooser.setAcceptAllFileFilterUsed(false);
		}

		int returnVal = tiChooser.showDialog(mApp.getMainFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			destPath = tiChooser.getSelectedFile().getAbsolutePath();

			if (destPath != null) {

				switch (mFiles[0].getDevice().getDeviceType()) {

				case 2: // Files from Host System

					// If multiple files: Create a new folder and return it
					if (mFiles.length > 1 && !new File(destPath).exists()) {
						boolean wasCreated = new File(destPath).mkdir();
						LOG.fine("Folder " + destPath + " was created: " + wasCreated);
					}

					break;

				case 3: // Files from Connect Device

					// If a folder has been selected, create a new folder to
					// store the retrieved files
					if (isFolder && !new File(destPath).exists()) {
						boolean wasCreated = new File(destPath).mkdir();
						LOG.fine("Folder " + destPath + " was created: " + wasCreated);
						isFolder = false;
					}

					break;
				default:
					break;
				}
			}
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
			isFolder = false; // for next time we use the dialog
		}

		LOG.fine("Destination path choosen by user: " + destPath);

		return destPath;
	}

	private int counter = 0;

	/**
	 * Walks the chooser tree in order; the second label gets the folder text and the third is
	 * hidden, which depends on the Swing chooser layout.
	 */
	private void customizeComponents(Container con) {
		LOG.fine("Customizing file chooser components");
		Component[] components = con.getComponents();
		for (Component component : components) {
			if (component instanceof JLabel) {
				counter++;
				if (counter == 3)
					component.setVisible(false); // hide the third label
				if (counter == 2) {
					((JLabel) component).setText(mResourceManagement
							.lookupMessage("preview.saveWebFilesDialogFolderLabel.text"));
				}
			}
			if (component instanceof JComboBox) {
				Object sel = ((JComboBox<?>) component).getItemAt(0);
				if (isFolder) {
					// Hide the "All Files" filter box
					if (sel.toString().contains("AcceptAllFileFilter")) {
						component.setVisible(false);
					}
				} else {
					if (sel.toString().contains("CustomFileFilter")) {
						component.setVisible(false);
					}
				}
			}
			if (component instanceof JTextField && isFolder) {
				((JTextField) component).setText(mFiles[0].getName());
			}
			if (component instanceof Container)
				customizeComponents((Container) component);
		}
	}

	private String getLastDirectory() {

		String directory = null;

		try {
			// The file is relative to the working directory; any failure, including a missing
			// file, is logged and yields null.
			FileInputStream fis = new FileInputStream("lastdirectory.ser");
			ObjectInputStream ois = new ObjectInputStream(fis);
			directory = (String) ois.readObject();
			ois.close();
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}

		return directory;
	}

	private void saveLastDirectory(String lastDir) {

		try {
			FileOutputStream fs = new FileOutputStream("lastdirectory.ser");
			ObjectOutputStream os = new ObjectOutputStream(fs);
			os.writeObject(lastDir);
			os.close();
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
	}

	/**
	 * Adds the filter specified by the parameters to the file chooser
	 * 
	 * @param description
	 *            Describes the filter
	 * @param extensions
	 *            File extensions accepted
	 */
	private void addFilter(String description, String... extensions) {
		// With no chooser the filter goes to the shared CustomFilenameFilter, which is created
		// once and extended on later calls.
		if (chooser == null) {
			// No file chooser is provided for filtering
			if (customFilenameFilter == null) {
				// Filename filter does not exist already, so creating it
				customFilenameFilter = new CustomFilenameFilter(description, extensions);
			} else {
				customFilenameFilter.addFileType(description, extensions);
			}
		} else {
			// File chooser is present for filtering
			CustomFileFilter cff = new CustomFileFilter(description, extensions);
			chooser.addChoosableFileFilter(cff);
		}
	}

}
