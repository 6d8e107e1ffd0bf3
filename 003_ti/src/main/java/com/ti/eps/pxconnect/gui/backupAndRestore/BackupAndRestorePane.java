/*
 * Swing panel that stacks a BackupPane above a RestorePane in a vertical box, with glue below
 * them, under an empty rollover toolbar. The constructor builds the inner panel first and then
 * wraps it through createContentPane, which needs that panel to exist. Saving and loading user
 * settings go only to the restore pane, and getters expose both sub-panes and the inner panel.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class BackupAndRestorePane extends JPanel implements IMenuItemProvider {

	// members
	public JFrame				mMainFrame;
	private JPanel				BackupRestorePane;
	BackupPane backupPane = null;
	RestorePane restorePane = null;
	// app members
	JPanel contentPane;

	/**
	 * Static start folder, shared by every instance and set to the documents backup folder.
	 */
	protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsBackupFolder();
	
	public BackupAndRestorePane(JFrame mainFrame)
	{
		mMainFrame = mainFrame;


		// Create the "Device Backup/Restore" panel
		BackupRestorePane = new JPanel();
		// PAGE_AXIS stacks the children vertically in the order they are added, so the backup pane
		// sits above the restore pane.
		BackupRestorePane.setLayout(new BoxLayout(BackupRestorePane, BoxLayout.PAGE_AXIS));

		backupPane = new BackupPane();
		restorePane = new RestorePane();
	
		BackupRestorePane.add(backupPane);
		BackupRestorePane.add(restorePane);
		


		// Glue takes up the spare vertical space so the two panes stay at the top.
		BackupRestorePane.add(Box.createGlue());

		// Add listener for resize mainframe action
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e)
			{
				super.componentResized(e);
				adjustPanelSize();
			}
		});

		setLayout(new BorderLayout());
		add(createContentPane());
		createMenuItems();
	}

	private void adjustPanelSize()
	{

	}

	/**
	 * Only the restore pane keeps settings; the backup pane gets no call here.
	 */
	public void persistUserSettings()
	{
		restorePane.persistUserSettings();
	}

	public void loadUserSettings()
	{
		restorePane.loadUserSettings();
	}

	public void createMenuItems()
	{

	}

	public void addMenuItems(JMenuBar menuBar)
	{

	}

	public void removeMenuItems(JMenuBar menuBar)
	{

	}



	/**
	 * Called from the constructor after BackupRestorePane is built; the result is kept in
	 * contentPane and also returned.
	 */
	public Container createContentPane()
	{

		// Create a content pane
		contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(true);

		// Create and add main toolbar and menu
		JToolBar toolBar = new JToolBar();
		toolBar.setRollover(true);
		contentPane.add(toolBar, BorderLayout.PAGE_START);

		contentPane.add(BackupRestorePane, BorderLayout.CENTER);

		return contentPane;
	}
	
	public BackupPane getBackupPane(){
		return backupPane;
	}
	
	public RestorePane getRestorePane(){
		return restorePane;
	}
	
	public JPanel getBackupRestorePane(){
		return BackupRestorePane;
	}
}
