/*
 * Restore panel with a read-only combo box of backup file paths, a chooser button and a restore
 * button. The restore action stays disabled until actionPerformed sees a non-empty selected path.
 * addItemToFileChooserComboBox checks a path's extension and existence, then selects a matching
 * entry or appends a new one. The list persists as one semicolon-joined user property, written by
 * persistUserSettings and read back by loadUserSettings, which the constructor calls last.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.RestoreAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Registers itself on its own combo box, so each selection change reruns actionPerformed.
 */
public class RestorePane extends JPanel implements ActionListener{
	private static String USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY="RestorePaneComboBoxHistory";
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);
	JLabel textLabel_desc, text_save_as;
	/**
	 * Items are path Strings; actionPerformed, the duplicate check and persistUserSettings all
	 * cast them to String.
	 */
	JComboBox fileChooser;
	JButton file_chooser_btn, restore_btn;
	String title;
	FileChooserAction fileChooserAction = null; 
	RestoreAction restoreAction = null;
	
	/**
	 *Build the GUI for restore panel.
	 */
	public RestorePane() {
		super();
		setOpaque(true);
		final IconAndTitleBorder titleborder = new IconAndTitleBorder(BorderFactory.createLineBorder(Color.black), ResourceManagement.getRes().getString("Restore.Group.Title"), UIUtilities.createImageIcon("restore24.png"));
	    Font font = new Font("System" , Font.BOLD, 18);
	    titleborder.setTitleFont(font);
	    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, titleborder), EMPTY_BORDER));
	    
	    // Buttons
	    fileChooserAction = new FileChooserAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(), this, false); 
	    restoreAction = new RestoreAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame()); 
	    
	    // Disabled at start; actionPerformed enables it once a non-empty path is selected.
	    restoreAction.setEnabled(false);
	    
	    textLabel_desc = new JLabel();
		textLabel_desc.setText(ResourceManagement.getRes().getString("Restore.Group.Label1"));
		textLabel_desc.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		text_save_as = new JLabel();
		text_save_as.setText(ResourceManagement.getRes().getString("Restore.Group.Label3"));
		text_save_as.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// The labels are stacked vertically, each followed by a one-space label as a blank line,
		// with 5 px of right padding.
		JPanel infoGroup = new JPanel();
		infoGroup.setLayout(new BoxLayout(infoGroup, BoxLayout.PAGE_AXIS));
		infoGroup.setOpaque(true);
		infoGroup.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		
        infoGroup.add(textLabel_desc);
        infoGroup.add(new JLabel(" "));
        infoGroup.add(text_save_as);
        infoGroup.add(new JLabel(" "));
		
		// file chooser combobox
        fileChooser = new JComboBox();
		// Width may range from 75 to 1000 pixels, while equal minimum and maximum heights hold it
		// at 45.
		fileChooser.setMaximumSize(new Dimension(1000, 45));
		fileChooser.setMinimumSize(new Dimension(75, 45));
		fileChooser.setMaximumRowCount(10);
		// Users cannot type a path; entries come from code such as the history load or
		// addItemToFileChooserComboBox.
		fileChooser.setEditable(false);
		fileChooser.addActionListener(this);
		
		//buttons
		file_chooser_btn = new ACButton(fileChooserAction);
		restore_btn = new ACButton(restoreAction);
		
		JPanel chooserPanel = new JPanel();
		chooserPanel.setLayout(new BoxLayout(chooserPanel, BoxLayout.LINE_AXIS));
		chooserPanel.setOpaque(true);

		chooserPanel.add(fileChooser);
		// Two-space labels serve as gaps between the controls.
		chooserPanel.add(new JLabel("  "));
		chooserPanel.add(file_chooser_btn);
		chooserPanel.add(new JLabel("  "));
		chooserPanel.add(restore_btn);
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(infoGroup);
		add(chooserPanel);
	
		// Top-left alignment keeps both rows flush left in the vertical BoxLayout.
		infoGroup.setAlignmentY(Component.TOP_ALIGNMENT);
		infoGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
		chooserPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		chooserPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	        
	  //Load the settings
	  loadUserSettings();
		
	}
	
	/**
	 * The actionPerformed event handler enables the restore action when a
	 * file path is selected.
	 * 
	 * @param e  action event
	 */
	public void actionPerformed(ActionEvent e) {
		// An empty list gives a null selection, counted as length 0, which disables restore.
		final String filepath =  (String) fileChooser.getSelectedItem();
		final int length = filepath == null ? 0 : filepath.length();
		restoreAction.setEnabled(length > 0);
	}
	/**
	 * This is the accessor function to return the combo box used for user input
	 * on the restore pane.
	 * 
	 * @return  the combo box object for user entry
	 */
	public JComboBox getFileChooserComboBox() {
		return fileChooser;
	}

	/**
	 * After a change in frame dimensions, this function is called to re-establish
	 * the preferred panel size so that the pane layout can reformat to the new
	 * frame size.
	 * 
	 * @param d  new dimension from frame
	 */
	public void adjustPanelSize(final Dimension d) {
		this.setPreferredSize(d);
		this.setSize(d);
	}
	
	/**
	 * Example: a path with no extension gets the backup extension appended and is then checked for
	 * existence, while a path with any other extension shows an error and adds nothing.
	 */
	public void addItemToFileChooserComboBox(final String str)
	{		
		final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		String filepath = str.trim();
		
		// The extension is taken from the untrimmed argument and lowercased, so its case does not
		// matter.
		String ext = SupportedFileTypes.getFileExtension(str);
		ext = ext.toLowerCase();
		if(!ext.equals(SupportedFileTypes.backupExt))
		{
			if(!ext.isEmpty())
			{
				String msg = ResourceManagement.getRes().getString("Error.BackupRestoreFileTypeUnsupported");
				infoAndPrompt.displayError(msg);
				return;
			}
			else
			{
				filepath = filepath + SupportedFileTypes.backupExt;
			}
		}
		
		// A missing file is reported with its final path, including any appended extension, and is
		// not added.
		File f = new File(filepath);
		if(f.exists() == false)
		{
			Object[] msgArgs = {filepath};
			String msg = ResourceManagement.getFormattedString("Error.FileNotExist", msgArgs);
			infoAndPrompt.displayError(msg);
			return;
		}
		
		boolean found = false;
		
		//check if the file path is already in the combo box.
		for (int i=0;i<fileChooser.getItemCount();i++){
			String temp_str = (String)fileChooser.getItemAt(i);
			if(PlatformManagement.isMac()) {
				if(temp_str.equals(filepath)) {
					fileChooser.setSelectedIndex(i);
					found = true;
				}
			} else {
				temp_str = temp_str.toLowerCase();
				if(temp_str.equals(filepath.toLowerCase())){
					fileChooser.setSelectedIndex(i);
					found = true;
				}
			}
		}
		// if the file path is not in combo box, then add it.
		if(!found){
			fileChooser.addItem(filepath);
			fileChooser.setSelectedItem(filepath);
		}
	}
	
	/**
	 * Removes the entry equal to o from the combo box; a call whose argument is statically a
	 * String resolves to the String overload instead.
	 */
	public void addItemToFileChooserComboBox(Object o) {
		fileChooser.removeItem(o);
	}
	
	// Persist the user settings
	public void persistUserSettings()
	{
		// Each entry is followed by ';', so entries a and b store 'a;b;' and an empty box stores
		// ''.
		String combo_box_history = "";
		for (int i=0;i<fileChooser.getItemCount();i++)
		{
			combo_box_history = combo_box_history + (String)fileChooser.getItemAt(i) + ";";
		}
	
		UserPropertyManagement.setUserProperty(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, combo_box_history);
	}
	
	// Load the user settings
	public void loadUserSettings()
	{
		// A missing property defaults to ''. split drops trailing empty pieces and the check skips
		// any other empty ones, so 'a;b;' adds a and b while '' adds nothing; loaded entries skip
		// the extension and existence checks.
		String combo_box_history = UserPropertyManagement.getString(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, "");		
 		String[] entries = combo_box_history.split(";");
 
 		String empty_string = "";
 		for(int i = 0 ; i<entries.length ; i++)
 			if(entries[i].equals(empty_string) == false)
 				fileChooser.addItem(entries[i]);
	}
	
}
