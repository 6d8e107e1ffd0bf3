/*
 * Lets the user choose a destination file for a device backup, checks and completes its extension,
 * then runs the backup while the main frame shows as busy. The last chosen folder is kept in a
 * static field. It is shared by every instance and becomes the starting folder of the next dialog.
 * Mac gets a FileDialog-based save chooser, and other platforms get a Swing-style chooser.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

public class BackupAction extends ACAction
{
	protected static final String ACTIONID = "Backup";
	/**
	 * Starts at the application's backup folder and is replaced after each approved selection.
	 */
	protected static String lastBrowsedBackupDir = PlatformManagement.getApplicationDocumentsBackupFolder();
	MainFrame						mParentFrame = null;

	public BackupAction( MainFrame parentFrame )
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}

	public void action( ActionEvent e )
	{
		IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		  int                returnCode;
		  String             filepath = "";
		  String             filename = "";
		  String             space = "";
		  
		  TIFileChooser fileChooser;
		  if (PlatformManagement.isMac()){
			  fileChooser = new TIFileChooser(lastBrowsedBackupDir, FileDialog.SAVE, true);
		  } else {
			  // 0 selects the save dialog
			  fileChooser = new TIFileChooser(lastBrowsedBackupDir, 0, false);
		  }
		  fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		  fileChooser.setMultiSelectionEnabled(false);
		  fileChooser.setApproveButtonToolTip(ResourceManagement.getString("Backup.Accept.ToolTip"));
		  fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
		  fileChooser.setAcceptAllFileFilterUsed(false);
		  fileChooser.setDialogTitle(ResourceManagement.getRes().getString("Backup.Dialog.Title"));

		  fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("Backup.Accept.Text"));
		  // The mnemonic resource must be non-empty, because its first character is read directly.
		  fileChooser.setApproveButtonMnemonic(ResourceManagement.getRes().getString("Backup.Accept.Mnemonic").charAt(0));
		  returnCode = fileChooser.showDialog((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());
		  // Cancelling or closing the dialog falls through and does nothing.
		  if (returnCode == JFileChooser.APPROVE_OPTION)
		  {
			  filepath = fileChooser.getSelectedFile().getAbsolutePath();
			  filename = fileChooser.getSelectedFile().getName();
			  // getParent returns null for a path with no parent folder, so the default backup
			  // folder is restored in that case.
			  lastBrowsedBackupDir = fileChooser.getSelectedFile().getParent();
			  if (null == lastBrowsedBackupDir)
			  {
				  lastBrowsedBackupDir = PlatformManagement.getApplicationDocumentsBackupFolder();
			  }
			  // Stops when the selected path is empty.
			  if (filepath.equals(space))
			  {
				  return;
			  }

			  String ext = SupportedFileTypes.getFileExtension(filename);
			  ext = ext.toLowerCase();
			  // The extension is lowercased first, so the match ignores case. A name with no
			  // extension gets backupExt appended. A name with any other extension is rejected
			  // with an error, and no backup runs.
			  if (!ext.equals(SupportedFileTypes.backupExt))
			  {
				  // if there is any other extension....
				  if (!ext.isEmpty())
				  {
					  // we tried to save in another format
					  String msg = ResourceManagement.getRes().getString("Error.BackupRestoreFileTypeUnsupported");
					  infoAndPrompt.displayError(msg);
					  return;

				  }
				  filepath = filepath + SupportedFileTypes.backupExt;
			  }
			  IPXFile destfile = new PXHostFile(filepath);
			  // Busy is cleared however the responsiveness check and backup end.
			  MainFrame.busy(true);
			  try {
				  // The responsiveness check runs before the backup starts.
				  PXConnectApp.getInstance().checkDeviceStillResponsive();
				  BackupProcessing.getInstance().doBackupProcessing(destfile);
			  } finally {
				  MainFrame.busy(false);
			  }
		  }
	}
}
