package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.BackupAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel where the user names the backup destination file and starts the backup.
 */
public class BackupPane extends JPanel implements ActionListener{
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);
	JLabel textLabel_desc, text_save_as;
	JTextField  fileChooser;
	JButton file_chooser_btn, backup_btn;
	String title;
	FileChooserAction fileChooserAction = null; 
	BackupAction backupAction = null;
	
	/**
	 * Build the GUI for backup panel.
	 */
	public BackupPane() {
		super();
		setOpaque(true);
		
		// The title border sits between two 20-pixel empty borders, so there is padding both
		// outside and inside the line.
		final IconAndTitleBorder titleborder = new IconAndTitleBorder(BorderFactory.createLineBorder(Color.black), ResourceManagement.getRes().getString("Backup.Group.Title"), UIUtilities.createImageIcon("backup24.png"));
	    Font font = new Font("System" , Font.BOLD, 18);
	    titleborder.setTitleFont(font);
	    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, titleborder), EMPTY_BORDER));
	    
	
	    // Both actions need the main frame, so the application's prompt helper must already hold a
	    // MainFrame when this pane is built.
	    fileChooserAction = new FileChooserAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(), this, true);
	    backupAction = new BackupAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());

	    //first label
		textLabel_desc = new JLabel();
		textLabel_desc.setText(ResourceManagement.getRes().getString("Backup.Group.Label1"));
		textLabel_desc.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		//second label
		text_save_as = new JLabel();
		text_save_as.setText(ResourceManagement.getRes().getString("Backup.Group.Label3"));
		text_save_as.setAlignmentX(Component.LEFT_ALIGNMENT);

		//info panel		
		JPanel infoGroup = new JPanel();
		infoGroup.setLayout(new BoxLayout(infoGroup, BoxLayout.PAGE_AXIS));
		infoGroup.setOpaque(true);
		infoGroup.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		
        infoGroup.add(textLabel_desc);
        // Blank labels act as vertical spacers between the text lines.
        infoGroup.add(new JLabel(" "));
        infoGroup.add(text_save_as);
        infoGroup.add(new JLabel(" "));

        
        // file chooser text field 
		fileChooser = new JTextField(75);
		// The maximum height of 45 stops BoxLayout from stretching the field vertically when the
		// pane grows.
		fileChooser.setMaximumSize(new Dimension(1000, 45));
		fileChooser.setMinimumSize(new Dimension(75, 45));
		fileChooser.addActionListener(this);
		// Any edit to the text, typed or set by the file chooser, re-evaluates whether the backup
		// button is enabled.
		fileChooser.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateState(e);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateState(e);
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateState(e);
			}
			
			private void updateState(DocumentEvent e) {
				int length = e.getDocument().getLength();
				// Only emptiness is checked here; an all-blank path still enables backup.
				backupAction.setEnabled(length > 0);// enable the backup button if length is greater than 0
			}
		});

        // button
        backupAction.setEnabled(false);
        file_chooser_btn = new ACButton(fileChooserAction);
        backup_btn = new ACButton(backupAction);
       
        JPanel chooserPanel = new JPanel();
        chooserPanel.setLayout(new BoxLayout(chooserPanel, BoxLayout.LINE_AXIS));
        chooserPanel.setOpaque(true);
       		
		chooserPanel.add(fileChooser);
        chooserPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        chooserPanel.add(file_chooser_btn);
        chooserPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        chooserPanel.add(backup_btn);
        

        // The info group is added above the chooser row, and both are aligned top-left so they
        // stay put when the pane is resized.
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        add(infoGroup);
        add(chooserPanel);

        infoGroup.setAlignmentY(Component.TOP_ALIGNMENT);
        infoGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
        chooserPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        chooserPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}	
	
	/**
	 * Text field actions need no handling here.
	 * 
	 * @param e  action event
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * This is the accessor function to return the text field used for user input
	 * on the backup pane.
	 * 
	 * @return  the text field object for user entry
	 */
	public JTextField getFileChooserTextField() {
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
		// Both preferred size and current size are set so the layout uses the new dimension right
		// away.
		this.setPreferredSize(d);
		this.setSize(d);
	}
}
