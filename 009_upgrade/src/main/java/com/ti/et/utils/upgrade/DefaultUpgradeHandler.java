/*
 * Acts as the Swing front end for an upgrade run driven by UpgradeAPI. The API calls connecting,
 * then versionUptoDate or updateFound, then processingConnectionTask for the download, and finally
 * done; on failure it calls cantConnect, connectionError, fileIOError or unknownErrorOccurred
 * instead. The chosen target file is held in upgradeVersion. updateFound fills it only after the
 * user picks a file and accepts the license, and each failure or cancel path sets it back to null.
 * isSearching and isDone record progress for callers that poll the handler.
 */
package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.connections.SoftwareDownloadConnection;
import com.ti.et.utils.upgrade.gui.EulaDialog;
import com.ti.et.utils.upgrade.gui.ProgressDialog;
import com.ti.et.utils.upgrade.gui.UpgradePromptDialog;
import com.ti.et.utils.upgrade.gui.UptoDateDialog;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.PropertiesHandler;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Default implementation of a {@link com.ti.et.utils.upgrade.UpgradeHandler UpgradeHandler} Provides GUI classes to
 * perform the communication between the user and the {@link com.ti.et.utils.upgrade.UpgradeAPI UpgradeAPI}
 *
 */
public class DefaultUpgradeHandler implements UpgradeHandler {
	protected static final Logger LOG = Logger.getLogger(DefaultUpgradeHandler.class.getName());

	protected TIDesktopSoftware webUpdateClient;
	protected TISoftware upgradeableSoftware;
	protected File downloadsFolder;
	protected File upgradeVersion;

	protected JFrame parentFrame;

	/**
	 * Created for the first download task and set back to null after each task, so the next
	 * download opens a fresh dialog.
	 */
	private ProgressDialog progressDlg;
	

	private boolean isComputerSoftwareUpdate;
	private boolean isSearching;
	private boolean isDone;

	/**
	 * A null downloadsFolder falls back to the platform temporary directory. When
	 * upgradeableSoftware is itself a TIDesktopSoftware, the update counts as computer software,
	 * and UpgradeAPI then runs the download on a separate thread.
	 */
	public DefaultUpgradeHandler(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame, PropertiesHandler properties) {
		this.webUpdateClient = webUpdateClient;
		this.upgradeableSoftware = upgradeableSoftware;
		this.parentFrame = parentFrame;
		if (null == downloadsFolder) {
			downloadsFolder = PlatformManagement.getTmpDir();
		}
		this.downloadsFolder = downloadsFolder;

		isComputerSoftwareUpdate = upgradeableSoftware instanceof TIDesktopSoftware;
		// The properties go to PreferencesManager through a static setter; the constructors
		// without a properties argument pass null.
		PreferencesManager.setPropertiesHandler(properties);
	}

	/**
	 * The same object serves as both the server client and the software being upgraded, so the
	 * update always counts as computer software.
	 */
	public DefaultUpgradeHandler(TIDesktopSoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame, PropertiesHandler properties) {
		this(upgradeableSoftware, upgradeableSoftware, downloadsFolder, parentFrame, properties);
	}

	public DefaultUpgradeHandler(TIDesktopSoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame) {
		this(upgradeableSoftware, upgradeableSoftware, downloadsFolder, parentFrame, null);
	}

	public DefaultUpgradeHandler(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame) {
		this(webUpdateClient, upgradeableSoftware, downloadsFolder, parentFrame, null);
	}

	public File getDownloadsFolder() {
		return downloadsFolder;
	}

	public JFrame getParentFrame() {
		return parentFrame;
	}

	public boolean isSearching() {
		return isSearching;
	}

	public boolean isDone() {
		return isDone;
	}

	public TIDesktopSoftware getWebUpdateClient() {
		return webUpdateClient;
	}

	public TISoftware getUpgradeableSoftware() {
		return upgradeableSoftware;
	}

	public void connecting() {
		LOG.log(Level.INFO, "");
		isSearching = true;
	}

	public void versionUptoDate() {
		isSearching = false;
		hideDialog();
		LOG.log(Level.INFO, "");
		UptoDateDialog dialog = new UptoDateDialog(this);
		dialog.setVisible(true);
	}

	public void updateFound() {
		isSearching = false;

		LOG.log(Level.INFO, "");

		// The prompt appears only when no file has been chosen yet. A file is kept only if the
		// license is accepted; otherwise upgradeVersion stays null, and UpgradeAPI's download step
		// then logs that no file was provided.
		if (null == upgradeVersion) {
			UpgradePromptDialog dialog = new UpgradePromptDialog(this);
			File file = dialog.getSelectedFile();
			if (null != file) {
				EulaDialog eulaDlg = new EulaDialog(this);
				if (eulaDlg.isLicenseAccepted()) {
					upgradeVersion = file;
				} else {
					upgradeVersion = null;
				}
			}
		}

	}

	public File getFile() {
		return upgradeVersion;
	}

	public void downloadComplete() {
		LOG.log(Level.INFO, "");
	}

	public void done() {
		LOG.log(Level.INFO, "");
		isDone = true;
	}

	private void hideDialog() {
		if (null != progressDlg) {
			progressDlg.dispose();
		}
	}

	/**
	 * Only download tasks are waited on; for any other task the method just closes and drops an
	 * open progress dialog.
	 */
	public void processingConnectionTask(ConnectionTask connectionTask) {
		if (connectionTask instanceof SoftwareDownloadConnection) {
			if (null == progressDlg) {
				progressDlg = new ProgressDialog(this, connectionTask);
				progressDlg.setVisible(true);
			}

			// Blocks the calling thread, checking every 10 ms, until the task stops; an interrupt
			// only ends the current sleep.
			while (connectionTask.isInProgress()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}

			// A cancelled download removes the partly written file and clears upgradeVersion, so
			// later calls see no selected file.
			if (connectionTask.hasBeenCancelled()) {
				try {
					if (null != upgradeVersion) {
						LOG.log(Level.INFO, " Download cancelled, trying to delete " + upgradeVersion + " returned : " + upgradeVersion.delete());
					}
				} catch (Exception e) {
					LOG.log(Level.SEVERE, "Unable to delete " + upgradeVersion);
				}
				upgradeVersion = null;
			} else {
				LOG.log(Level.INFO, "Download ConnectionTask complete...");
			}
		}

		hideDialog();
		progressDlg = null;
	}

	public boolean isComputerSoftwareUpdate() {
		return isComputerSoftwareUpdate;
	}

	public void cantConnect() {
		isSearching = false;
		LOG.log(Level.INFO, "");
		String title = ResourceManagement.getString("upgrade.cantconnect.title");
		String message = ResourceManagement.getString("upgrade.cantconnect.text");
		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.ERROR_MESSAGE);

		upgradeVersion = null;
	}

	public void connectionError() {
		// Shows the same message as cantConnect.
		isSearching = false;
		LOG.log(Level.INFO, "");
		String title = ResourceManagement.getString("upgrade.cantconnect.title"); //$NON-NLS-1$
		String message = ResourceManagement.getString("upgrade.cantconnect.text"); //$NON-NLS-1$
		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.ERROR_MESSAGE);
		upgradeVersion = null;
	}

	public void fileIOError() {
		LOG.log(Level.INFO, "");
		// The title key is built from the software type: a type of X reads the key
		// "uptodate.title.X".
		String type = upgradeableSoftware.getType();
		String title = ResourceManagement.getString("uptodate.title." + type);

		// The message names the download folder by its last path element, e.g. "downloads" for
		// /tmp/downloads. Once a file is selected, the file's full parent path is shown instead.
		String fileFolderName = downloadsFolder.getName();
		if (null != upgradeVersion) {
			fileFolderName = upgradeVersion.getParent();
		}

		Object[] args = { fileFolderName };
		String message = ResourceManagement.formatMessage("upgrade.fileioerror", args);

		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.WARNING_MESSAGE);

		upgradeVersion = null;
	}

	public void unknownErrorOccurred(Exception unexpectedException) {
		isSearching = false;

		// Only the exception's class name and message are logged; no dialog is shown.
		LOG.log(Level.SEVERE, unexpectedException.getClass().getName());
		LOG.log(Level.SEVERE, unexpectedException.getMessage());

		upgradeVersion = null;

	}

}
