/*
 * Lets the user pick the backup file to write or the backup file to restore from, depending on the
 * flag given to the constructor. action builds a single-file dialog limited to the backup
 * extension and opens it over the application's main frame. If the user approves, the absolute
 * path goes into the backup pane's text field or is added to the restore pane's combo box. Each
 * mode keeps its last folder in a static field, so every instance of that mode opens its next
 * dialog in that folder.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupPane;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestorePane;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the action class that lets the user choose the backup file to
 * write to or the backup file to restore from.
 */
public class FileChooserAction extends ACAction
{

	/**
	 * The action ID.
	 */
	protected final static String ACTIONID = "FileChoosing";


	/**
	 * The last browsed directory.
	 */
	protected static String lastBrowsedBackupDir = PlatformManagement.getDocumentsFolder();
	/**
	 * Restore start folder, kept apart from the backup one so each mode remembers its own place;
	 * both start at the documents folder.
	 */
	protected static String lastBrowsedRestoreDir = PlatformManagement.getDocumentsFolder();
	
	/**
	 * The parent frame.
	 */
	MainFrame mParentFrame = null;
	
	/**
	 * Boolean true if backup, false if restore.
	 */
	boolean is_save = false; 
	
	/**
	 * The parent JPanel.
	 */
	JPanel parent_panel = null;
	
	/**
	 * The constructor.
	 */
	public FileChooserAction( MainFrame parentFrame, JPanel parentPanel, boolean isSave )
	{
		// call the super
		super( ACTIONID + ((isSave) ? "Backup" : "Restore") , parentFrame );
		
		// initialize the main frame
		mParentFrame = (MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame();
		
		// Picks the branch that action takes, matching the suffix already added to the action ID,
		// "FileChoosingBackup" or "FileChoosingRestore".
		is_save = isSave;
		// parent panel
		parent_panel = parentPanel;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.actionSupport.ACAction#action(java.awt.event.ActionEvent)
	 */
	@Override
	public void action( ActionEvent e )
	{
		if(is_save)
		{
			// set up a JFileChooser
			TIFileChooser fileChooser = new TIFileChooser(lastBrowsedBackupDir, JFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
			// With the accept-all filter off, the backup-extension filter is the only choice in
			// the dialog.
			fileChooser.setAcceptAllFileFilterUsed(false);
		
			// Get the panel
			if(!(parent_panel instanceof BackupPane))
			{	return;	}
			// Reached only when the panel is a BackupPane; for any other panel the method returns
			// before a dialog is shown.
			BackupPane bp = (BackupPane)parent_panel;
		
			fileChooser.setDialogTitle( ResourceManagement.getRes().getString("Backup.Dialog.Title") );
		
			// Blocks until the user closes the dialog; only the approve code leads to any change.
			int returnCode = fileChooser.showDialog((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());
		
			if( returnCode == JFileChooser.APPROVE_OPTION )
			{
				JTextField tx = bp.getFileChooserTextField();
				tx.setText( fileChooser.getSelectedFile().getAbsolutePath() );
				// The start folder is updated only on approval, so cancelling keeps the previous
				// one; picking a file inside a folder named Saves makes Saves the start of the
				// next backup dialog.
				lastBrowsedBackupDir = fileChooser.getSelectedFile().getParent();
			}
		}
		else
		{
			//set up the JFileChooser
			TIFileChooser fileChooser = new TIFileChooser(lastBrowsedRestoreDir, JFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
			fileChooser.setAcceptAllFileFilterUsed(false);
		
			// Get the panel
			if(!(parent_panel instanceof RestorePane))
			{	return;	}
			// As in the backup branch, a panel that is not a RestorePane ends the method before
			// the dialog opens.
			RestorePane rp = (RestorePane)parent_panel;
		
			fileChooser.setDialogTitle(ResourceManagement.getRes().getString("Restore.Dialog.Title"));
		
			int returnCode = fileChooser.showDialog((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());
		
			if( returnCode == JFileChooser.APPROVE_OPTION )
			{
				rp.getFileChooserComboBox();
				// The path is added as a combo box item rather than set as text, so earlier picks
				// can stay available in the restore pane.
				rp.addItemToFileChooserComboBox(fileChooser.getSelectedFile().getAbsolutePath());
				lastBrowsedRestoreDir = fileChooser.getSelectedFile().getParent();
			}
			
		}
	}

}
