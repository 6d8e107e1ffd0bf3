/*
 * Shows a localized file chooser as soon as it is constructed and keeps the path the user
 * approved. The constructor first writes localized labels into the shared UIManager defaults
 * through updateComponents. It then builds a non-resizable JFileChooser, applies the extension
 * filters, start directory, selection mode and preselected file, and opens the dialog type picked
 * by operation. Because these dialogs are modal, the constructor returns only after the user
 * closes them. getSelectedPath then holds the approved absolute path, or null.
 */
package com.ti.leshyinstaller.helpers.gui;

import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.util.MissingResourceException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

@Deprecated
public class CustomFileChooser extends JPanel implements Updatable {

	private static final long serialVersionUID = 6900998661279524499L;
	JFileChooser fileChooser;
    private String selectedPath;



    public CustomFileChooser(Component parent, String directory, int mode, int operation, String[] filter, String preselected) {
        // Runs before the JFileChooser is created because Swing reads the UIManager label texts
        // when a component installs its UI, so texts set afterwards would not reach this chooser.
        updateComponents();
        fileChooser = new JFileChooser() {

			private static final long serialVersionUID = 4161473910835091269L;

			// Overrides dialog creation only to lock the size of whichever dialog is shown: open,
			// save or the custom one.
			protected JDialog createDialog(Component component) throws HeadlessException {

                JDialog dialog = super.createDialog(component);
                dialog.setResizable(false);
                return dialog;
            }
        };
        FileFilter[] fileFilters = null;
        if(filter!=null)
        {
            fileFilters = new FileFilter[filter.length];

            // Each filter entry loses its first character before it becomes an extension, so
            // ".abc" yields "abc". Every filter gets the same description text.
            for(int i=0;i<filter.length;i++){
                fileFilters[i]= new ExtensionFilter(filter[i].substring(1,filter[i].length()),"TI-Nspire OS");
                fileChooser.addChoosableFileFilter(fileFilters[i]);
            }
            if(fileFilters[0]!=null)
            {
                // The first filter starts as the active one. Accept-all is turned off below, so
                // only the given filters can be chosen.
                fileChooser.setFileFilter(fileFilters[0]);
            }
        }
        // directory and preselected go straight into new File, and File rejects null, so neither
        // may be null.
        fileChooser.setCurrentDirectory(new File(directory));
        fileChooser.setFileSelectionMode(mode);
        fileChooser.setDialogTitle(SystemLanguage.tags.getString("dialog.FCtitle.text"));
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setSelectedFile(new File(preselected));

        // 1 = open, 2 = save, 3 = custom "Select" dialog
        switch (operation){

            // This branch records no path; only the save and open branches store the approved
            // file. Any operation value other than 1, 2 or 3 shows no dialog and leaves
            // selectedPath null.
            case 3:
                fileChooser.showDialog(parent,"Select");
                break;
            case 2:
                // The path is stored only on APPROVE_OPTION; cancelling or closing the dialog
                // leaves selectedPath null.
                if(fileChooser.showSaveDialog(parent)== JFileChooser.APPROVE_OPTION){
                     setSelectedPath(fileChooser.getSelectedFile().getAbsolutePath());
                }
                break;case 1:
                     if(fileChooser.showOpenDialog(parent)==JFileChooser.APPROVE_OPTION){
                        setSelectedPath(fileChooser.getSelectedFile().getAbsolutePath());
                     }
                     break;
        }

    }

    /**
     * Reports a fixed 200x200 whatever the content.
     */
    public Dimension getPreferredSize(){
		return new Dimension(200, 200);
    }

    /**
     * Writes into the process-wide UIManager defaults, so every JFileChooser created afterwards
     * uses these texts, not only this one. Each value is looked up by key in SystemLanguage.tags.
     */
    public void updateComponents() throws MissingResourceException {
        UIManager.put("FileChooser.lookInLabelText",SystemLanguage.tags.getString("dialog.FClookInLabel.text").toString());
        UIManager.put("FileChooser.filesOfTypeLabelText",SystemLanguage.tags.getString("dialog.FCfilesOfTypeLabel.text"));
        UIManager.put("FileChooser.upFolderToolTipText",SystemLanguage.tags.getString("dialog.FCupFolderToolTip.text"));
        UIManager.put("FileChooser.fileNameLabelText",SystemLanguage.tags.getString("dialog.FCfileNameLabel.text"));
        UIManager.put("FileChooser.homeFolderToolTipText",SystemLanguage.tags.getString("dialog.FChomeFolderToolTip.text"));
        UIManager.put("FileChooser.newFolderToolTipText",SystemLanguage.tags.getString("dialog.FCnewFolderToolTip.text"));
        UIManager.put("FileChooser.listViewButtonToolTipText",SystemLanguage.tags.getString("dialog.FClistViewToolTip.button"));
        UIManager.put("FileChooser.detailsViewButtonToolTipText",SystemLanguage.tags.getString("dialog.FCdetailsViewToolTip.button"));
        UIManager.put("FileChooser.saveButtonText",SystemLanguage.tags.getString("dialog.FCsave.button"));
        UIManager.put("FileChooser.openButtonText",SystemLanguage.tags.getString("dialog.FCopen.button"));
        UIManager.put("FileChooser.cancelButtonText",SystemLanguage.tags.getString("dialog.FCcancel.button"));
        UIManager.put("FileChooser.updateButtonText",SystemLanguage.tags.getString("dialog.FCupdate.button"));
        UIManager.put("FileChooser.helpButtonText",SystemLanguage.tags.getString("dialog.FChelp.button"));
        UIManager.put("FileChooser.saveButtonToolTipText",SystemLanguage.tags.getString("dialog.FCsaveToolTip.button"));
        UIManager.put("FileChooser.openButtonToolTipText",SystemLanguage.tags.getString("dialog.FCopenToolTip.button"));
        UIManager.put("FileChooser.cancelButtonToolTipText",SystemLanguage.tags.getString("dialog.FCcancelToolTip.button"));
        UIManager.put("FileChooser.updateButtonToolTipText",SystemLanguage.tags.getString("dialog.FCupdateToolTip.button"));
        UIManager.put("FileChooser.helpButtonToolTipText",SystemLanguage.tags.getString("dialog.FChelpToolTip.button"));
        UIManager.put("FileChooser.fileNameHeaderText",SystemLanguage.tags.getString("dialog.FCfileNameHeader.text"));
        UIManager.put("FileChooser.fileSizeHeaderText",SystemLanguage.tags.getString("dialog.FCfileSizeHeader.text"));
        UIManager.put("FileChooser.fileTypeHeaderText",SystemLanguage.tags.getString("dialog.FCfileTypeHeader.text"));
        UIManager.put("FileChooser.fileDateHeaderText",SystemLanguage.tags.getString("dialog.FCfileDateHeader.text"));
        UIManager.put("FileChooser.fileAttrHeaderText",SystemLanguage.tags.getString("dialog.FCfileAttrHeader.text"));
        UIManager.put("FileChooser.directoryOpenButtonText",SystemLanguage.tags.getString("dialog.FCdirectoryOpen.button"));
        UIManager.put("FileChooser.directoryOpenButtonToolTipText",SystemLanguage.tags.getString("dialog.FCdirectoryOpenToolTip.button"));
        UIManager.put("FileChooser.newFolderErrorText",SystemLanguage.tags.getString("dialog.FCnewFolderError.text"));
        UIManager.put("FileChooser.acceptAllFileFilterText",SystemLanguage.tags.getString("dialog.FCacceptAllFileFilter.text"));
        UIManager.put("FileChooser.openDialogTitleText",SystemLanguage.tags.getString("dialog.FCopenDialogTitle.text"));
        UIManager.put("FileChooser.saveDialogTitleText",SystemLanguage.tags.getString("dialog.FCsaveDialogTitle.text"));
        
        UIManager.put("FileChooser.saveInLabelText",SystemLanguage.tags.getString("dialog.FCsaveInLabelText"));
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    /**
     * Null until an open or save dialog has been approved, or until setSelectedPath is called from
     * outside.
     */
    public String getSelectedPath() {
        
    	return selectedPath;
    }

	/**
	 * Part of Updatable; does nothing here, and neither does autoExecuteSteps.
	 */
	public void setBlockComponents(boolean block) {
		
	}
	
	public void autoExecuteSteps() {
		
	}
}
