/*
 * Declares the operations each platform dialog bridge must offer: setting the start directory,
 * title, filters, selection mode and approve button, showing the dialog, then reading back the
 * chosen file and directory.
 */
package com.ti.et.app.nav.utilities;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

interface Chooser {
    /**
     * Common interface to bridge to different file dialog windows.
     */
    
     public void setCurrentDirectory(File file);
     public void setDialogTitle(String title);
     public void addChoosableFileFilter(FileFilter filter);
     /**
      * Returns a JFileChooser option constant such as APPROVE_OPTION or CANCEL_OPTION.
      */
     public int showOpenDialog(Component component);
     public void setFileFilter(FileFilter filter);
     public void setApproveButtonText(String buttonText);
     public void setMultiSelectionEnable(boolean enable);
     public File getSelectedFile();
     public int showDialog(Component component,String buttonText);
     public void setApproveButtonMnemonic(int keyCode);
     /**
      * Expects JFileChooser's FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES constants.
      */
     public void setFileSelectionMode(int selectMode);
     public File getCurrentDirectory();
  
}
