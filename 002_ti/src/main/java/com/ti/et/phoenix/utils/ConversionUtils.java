/*
 * Converts .fig and .edc files into new .tns files through the native FileConverter and reports
 * failures to the user in modal error dialogs. The output gets a unique name beside the source or,
 * if that folder is not writable, in the application documents folder. getIcon picks a file's
 * small icon according to whether its extension is .tns.
 */
package com.ti.et.phoenix.utils;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.phoenix.app.Application;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConversionUtils {

  private static final Logger LOG = Logger.getLogger("NspireSaveable");

  public static final String FIG_FILE_EXTENSION = ".fig";
  public static final String TNS_FILE_EXTENSION = ".tns";
  public static final String TNSP_FILE_EXTENSION = ".tnsp";
  public static final String EDC_FILE_EXTENSION = ".edc";
  
  /**
   * The last icon key chosen by getIcon, overwritten on each call, as is imageIcon below.
   */
  public static String icon = null;
  public static ImageIcon imageIcon;
  
  
  /**
   * Method to convert an EDC or FIG file into TNS format 
   * @param selectedFile the input file to be converted
   * @return  output file in TNS format
   */
  public static File convertToTNS(File selectedFile) {
    File newTNSFile = null;

    // In a writable folder, a null unique name is reported as a name-too-long error, and the
    // method returns null without attempting a conversion.
    if (Filename.isFolderWritable(selectedFile)) {
      newTNSFile = Filename.getNextUniqueFilename(selectedFile, "tns");
      if (newTNSFile == null) { // no unique name could be produced
        ConversionUtils.doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
        return newTNSFile;
      }
    } else { // Folder is not writable, default to Documents folder
      LOG.warning("Folder is not writable:" + selectedFile.getParent() + "\nDefaulting to documents folder");
      // In the fallback, the documents folder path and the source name are joined as strings and
      // then made unique with the "tns" extension. A null result here skips the dialog above and
      // ends in the generic error below.
      newTNSFile = Filename.getNextUniqueFilename(new File(PlatformManagement.
              getApplicationDocumentsFolder() + selectedFile.getName()), "tns");
    }
    
    // Stays -1 when there is no output name or the extension is neither .fig nor .edc; the error
    // dialog then shows -1 as the code.
    int res = -1;
    Application.getINSTANCE().setWaitCursor();
    if (newTNSFile != null) {
      String ext = Filename.getExtension(selectedFile);
      // Extensions are compared by equals against the dotted constants.
      if (ext.equals(ConversionUtils.FIG_FILE_EXTENSION)) {
        res = FileConverter.CCConvertFile(selectedFile.getPath(), newTNSFile.getPath(), ".fig", ".tns");
      } else if (ext.equals(ConversionUtils.EDC_FILE_EXTENSION)) {
        res = FileConverter.CCConvertFile(selectedFile.getPath(), newTNSFile.getPath(), ".edc", ".tns");
      }
    }
    Application.getINSTANCE().setDefaultCursor();

    // Success needs both a zero return code and an output file that actually exists. Otherwise the
    // user sees the code and the source name truncated to 100 characters, and the method returns
    // null.
    if ((res == 0) && (newTNSFile != null) && newTNSFile.exists()) {
      LOG.fine("File Conversion success from:" + selectedFile.getName() + " -> " + newTNSFile.getAbsolutePath());
      return newTNSFile;
    } else { // something went wrong
      JOptionPane
              .showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.
              wordWrap(MessageUtils.lookupMessage("app.error") + ":" + res + "\n" +
              MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion")
              + Filename.truncate(selectedFile.getName(), 100, true)), MessageUtils
              .lookupMessage("documentOpenDialog.title"), JOptionPane.ERROR_MESSAGE);
      LOG.severe("File Conversion failed:" + res + " from:" + selectedFile.getAbsolutePath());
    }
    
    return null;
  }
  
  /*
   * Method to get the icon based on the file extension.
   */
  public static ImageIcon getIcon(File file){
    
    String ext = Filename.getExtension(file);
    // Lower-cased, so ".TNS" also counts as a TNS document; every other extension gets the
    // publish-document icon.
    String currentNameLowerExt = ext.toLowerCase();
  
    icon = "action.newDocument.smallIcon";
    
    if(!currentNameLowerExt.equals(ConversionUtils.TNS_FILE_EXTENSION)){
      icon = "action.newPublishDocument.smallIcon"; 
    }
    
    imageIcon = Application.getINSTANCE().getResourceManager().
    getImageIcon(icon);
    
    return imageIcon;
  
  }
  
  /**
   * Utility method to display an error message to the user
   */
  private static void doErrorMsg(File file, String errorEntryKey, 
    String errorEntryTitle){
  
    JFrame frame = Application.getINSTANCE().getMainFrame();
    String errMsg = null;
    // With a file, the message key is formatted with the file name truncated to 100 characters;
    // without one, the key's text is shown as it is.
    if(file != null){
      errMsg = MessageUtils.formatMessage(errorEntryKey, 
      Filename.truncate(file.getName() , 100, true));
    } else {
      errMsg = MessageUtils.lookupMessage(errorEntryKey);
    }
    String errTitle = MessageUtils.lookupMessage(errorEntryTitle);
    JOptionPane.showMessageDialog(frame, 
      MessageUtils.wordWrap(errMsg), 
      errTitle, JOptionPane.ERROR_MESSAGE);
  }
}
