package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.screenCapture.ImagePreview;
import com.ti.et.phoenix.screenCapture.Utils;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Class that encapsulates either a JFileChooser on Windows OR a FileDialog on Mac.
 * User code can add file filters, set options and call show(...) and not worry
 * about a particular platform. This class will take care of the specifics.
 * The specifics are:
 * Windows: File types filters (JFileChooser with CustomFileFilter).
 * Mac: The class uses a FilenameFilter to restrict the selection to certain file types.
 */
public class TIFileChooser {

	/** constants to be used with FileDialog and JFileChooser dialogs **/
	public static int OPEN_DIALOG = 0;
	public static int SAVE_DIALOG = 1;
	public static int OK_DIRDIALOG = 2; //for selecting Directories only

	public FileDialog fileDialogObj;

	/** Value returned by show methods if dialog was opened and saved/OK **/
	public static int APPROVE_OPTION = 0;
	
	/** Value returned by show methods if dialog was canceled **/
	public static int CANCEL_OPTION = 1;
	
	/** constant that is required for file dialogs (FileDialog) on Mac **/
	private static final String NAV_PACKAGES = "apple.awt.use-file-dialog-packages";
	
	/** Logger for this class **/
    private static final Logger LOG = Logger.getLogger("TIFileChooser");

    /** True if on Mac. This will choose FileDialogs instead of JFileChoooser **/
	private boolean isMac;
	
	/** Directory where to open the dialog **/
	private String parentDir;
	
	/** Open or Save type **/
	private int dialogType;

	/** Button title when on Mac **/
    private String macApproveButtonText ="";
    
    private String mTextButton ="";
    
    private int file_selection_mode; //FILES_ONLY DIRECTORIES_ONLY FILES_AND_DIRECTORIES
    
    private int mMnemonic = 0;
    
    private JTextField fileNameField = null;
    
	/** Title for the dialog being opened **/
	private String title;
	
	private boolean acceptAllFilter;
	
	private CustomFileFilter customFileFilter;
	
	/** this is used only when in Mac, it has to have a list of types user can save **/
	private CustomFilenameFilter customFilenameFilter;
	
	private File selectedFile;
	private File[] selectedFiles; //in case multiple are selected.
	
	private TIJFileChooser chooser;
	
	private String selectedDirectory;
	
	private String mToolTipText = "";
    
    /** True if directory is exists or there is no directory to consider **/
    private boolean mDirExists = true;

    private boolean multiSelection;
    
	/**
	 * Instantiates a file chooser dialog that is equivalent to both the OS specific
	 * implementations, "Mac : FileDialog", "Windows: JFileChooser".
	 * @param parentDir Directory of the file chooser dialog.
	 * @param dialogType one of the constants defined in this class.
	 * @param isMAC True if running on Mac
	 */
	public TIFileChooser(String parentDir, int dialogType, boolean isMAC) {
		this.parentDir = parentDir;
		this.dialogType = dialogType;
		this.isMac = isMAC;
		if(!isMac){
			chooser = new TIJFileChooser();
			getFileNameField(chooser);
		}
	}
	
	public TIFileChooser(String parentDir, int dialogType, boolean isMAC, JFrame parent) {
		this.parentDir = parentDir;
		this.dialogType = dialogType;
		this.isMac = isMAC;
		if(isMac){
			fileDialogObj = new FileDialog(parent);
		}else{
			chooser = new TIJFileChooser();
			getFileNameField(chooser);
		}
	}
	
	/**
	 * Takes a JComponent and recursively iterates over its child components
	 * searching for any JComboBox's and then adds an ActionListener to the ComboBox and
	 * a FocusListener. Does nothing on Mac.
	 * @see JComboBox
	 * @param acl
	 * @param fl
	 * @param jc
	 */
	public void recursiveAddComboBoxActionListener(ActionListener acl, FocusListener fl, JComponent jc) {
		int i = 0;
		int count = 0;

		if (!isMac){

			count = jc.getComponentCount();
			
			for (i = 0; i < count; i++) {
				Component comp = jc.getComponent(i);
				
				if(comp instanceof JComboBox) {
					JComboBox cb = (JComboBox)comp;
					cb.addActionListener(acl);
					cb.addFocusListener(fl);
				} else if(comp instanceof JComponent) {
					JComponent jdc = (JComponent)comp;
					recursiveAddComboBoxActionListener(acl, fl, jdc);
				}
			}
		}
	}
	
	public void setMultiSelectionEnabled(boolean multiSelectionEnabled){
		multiSelection = multiSelectionEnabled;
		
	}
	public void setDialogTitle(String dialogTitle) {
	  title = dialogTitle;
	}
	
	public void setFileSelectionMode(int theMode){
		file_selection_mode = theMode;
	}
	
	public void setAcceptAllFileFilterUsed(boolean option) {
		acceptAllFilter = option;
		if (!acceptAllFilter && chooser != null)
		{
			chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
		}
	}
	
	
	/**
	 * Add a file filter to our list
	 * @param ft description, e.g. "*.jpg, *.jpeg"
	 * @param extensions list of file extensions matching the desription text
	 */
	public void addFilter(String ft, String... extensions) {
		// With no Swing chooser (Mac) filters are collected into one filename filter; otherwise
		// each call adds a separate choosable filter, and the one added last is selected.
		if(chooser == null){
			if(customFilenameFilter == null){
				customFilenameFilter = new CustomFilenameFilter(ft, extensions);
			}else{
			  customFilenameFilter.addFileType(ft, extensions);
			}
		} else {
			CustomFileFilter ff = new CustomFileFilter(ft, extensions);
			chooser.addChoosableFileFilter(ff);
			chooser.setFileFilter(ff);
		}
	}
	
	/** 
	 * Convenience method that adds a filter for the given image file type.
	 * For example, addImageFileFilter("gif") will add to the filter list file
	 * type gif, converting it to its proper pattern "*.gif"
	 * @param extension gif|jpeg|jpg|tif|tiff|bmp|png or "jpg, jpeg, bmp, png"
	 */
	 public void addImageFileFilter(String extension) {
		 // Only gif uses contains, so any string with gif in it picks the gif filter; the others
		 // must match exactly, and an unknown value adds nothing.
		 if(extension.contains("gif")){
			 addFilter("*.gif", ".gif");
		 } else if(extension.equals("jpeg")||extension.equals("jpg")){
			 addFilter("*.jpg, *.jpeg", ".jpg",".jpeg");
		 } else if(extension.equals("tif")||extension.equals("tiff")){
			 addFilter("*.tiff, *.tif", ".tif",".tiff");
		 } else if(extension.equals("bmp")){
			 addFilter("*.bmp",".bmp");
		 } else if(extension.equals("png")){
			 addFilter("*.png",".png");
		 } else if(extension.equals("jpg, jpeg, bmp, png")){
			 addFilter(Utils.images_dsc,".jpg",".jpeg",".bmp",".png");
		 }
	 }

	 /**
	  * Accessor
	  * @return
	  */
	 public JFileChooser getJFileChooser(){
		 return chooser;
	 }
	 
	 /**
	  * Mutator
	  * @param directoryPath
	  */
	 public void setSelectedDirectory(String directoryPath) {
		 selectedDirectory = directoryPath;
	 }
	 
	 /**
	  * Accessor
	 * @return Returns the selectedDirectory.
	 */
	public String getSelectedDirectory() {
		return selectedDirectory;
	}

	 /**
	  * Verifies that the parameter meets basic requirements in order to modify the value.
	  * @param property
	  * @return
	 */
	private boolean isPropertyValid(String property)
	{
		// Null, empty, and the marker value "###" count as a missing message.
		if(property != null && !property.equalsIgnoreCase("") && !property.equalsIgnoreCase("###")){
			return true;
		}
		return false;
	}

	/**
	 * Pops up a file chooser with the specified options
	 * @param frame
	 * @return TIFileChooser.APPROVE_OPTION or CANCEL_OPTION
	 */
	public int showDirDialog(Frame frame){
		int returnValue = CANCEL_OPTION;
		if(frame == null)
		{
			LOG.warning("Frame object was null!");
			return  CANCEL_OPTION;
		}
		String stringApprovalButtonProp = null;
        if (isMac)
        {
        	// On Mac no chooser exists yet, so one is made here; the rest of this method then
        	// always uses the Swing chooser, even on Mac.
        	chooser = new TIJFileChooser(); // Mac has no JFileChooser yet, create one.
        }
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setCurrentDirectory(new File(parentDir));
        // Stores parentDir as the selection, which the open case below passes to the chooser as
        // its preselected entry.
        setSelectedFile(new File(parentDir));
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(title);
        chooser.setAcceptAllFileFilterUsed(false);
        
        if(dialogType == OK_DIRDIALOG) {
        	stringApprovalButtonProp = MessageUtils.lookupMessage("docChooserDialog.okButton");
        	// A missing or placeholder button label aborts with CANCEL_OPTION before the dialog is
        	// shown.
        	if(!isPropertyValid(stringApprovalButtonProp)){
        		LOG.fine("showDirDialog did not find value docChooserDialog.okButton");
        		return returnValue;
        	}
        	
        	chooser.setName("OKDIRDialog");
        	
        	returnValue = chooser.showDialog(frame, stringApprovalButtonProp);
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				selectedFile = chooser.getSelectedFile();
				// The chosen directory is recorded only on approve; on cancel the previous
				// selected directory stays.
				setSelectedDirectory(selectedFile.getAbsolutePath());
			} 
        }
        
        if (dialogType == OPEN_DIALOG) {
        	stringApprovalButtonProp = MessageUtils.lookupMessage("docChooserDialog.openButton");
        	if (!isPropertyValid(stringApprovalButtonProp)){
        		LOG.fine("showDirDialog did not find value docChooserDialog.openButton");
        		return returnValue;
        	}
        	
        	chooser.setName("OpenDIRDialog");
        	chooser.setSelectedFile(getSelectedFile());
        	returnValue = chooser.showDialog(frame, stringApprovalButtonProp);
        	
        	if (returnValue == JFileChooser.APPROVE_OPTION){
				selectedFile = chooser.getSelectedFile();
				setSelectedDirectory(selectedFile.getAbsolutePath());
	        }  		
        }
        
        if (dialogType == SAVE_DIALOG) {
        	stringApprovalButtonProp = MessageUtils.lookupMessage("docChooserDialog.saveButton");
        	if (!isPropertyValid(stringApprovalButtonProp)) {
        		LOG.fine("showDirDialog did not find value docChooserDialog.saveButton");
        		return returnValue;
        	}
        	
        	chooser.setName("SaveDirDialog");
        	// Save preselects the stored selectedFile field, which was set to parentDir above.
        	chooser.setSelectedFile(selectedFile);
        	returnValue = chooser.showDialog(frame, stringApprovalButtonProp);
        	
        	if (returnValue == JFileChooser.APPROVE_OPTION) {
				selectedFile = chooser.getSelectedFile();
				setSelectedDirectory(selectedFile.getAbsolutePath());
	        }  		
        }
		// A dialogType matching none of the three constants shows nothing and returns
		// CANCEL_OPTION.
		return returnValue;
	}
	
	/**
	 * Pops up a file chooser with the specified options
	 * @param frame
	 * @return TIFileChooser.APPROVE_OPTION or CANCEL_OPTION
	 */
	public int showManyFiltersDialog(Frame frame){
		int returnValue = CANCEL_OPTION;
		if(frame == null)
		{
			LOG.warning("Frame object was null!");
			return  CANCEL_OPTION;
		}
		
		String filename = null;
	    String directory = parentDir;
	    
	    // This branch uses fileDialogObj, created by the constructor taking a JFrame, or here
	    // from the given frame when the other constructor left it null.
	    if (isMac){
	          int mode = dialogType == SAVE_DIALOG ? FileDialog.SAVE : FileDialog.LOAD;
	          if (fileDialogObj == null) {
	        	  fileDialogObj = new FileDialog(frame);
	          }
	          fileDialogObj.setMode(mode);
	          String name = dialogType == SAVE_DIALOG ? "SaveDialog" : "Open Dialog";
	          fileDialogObj.setName(name);
	          fileDialogObj.setDirectory(parentDir);
	          fileDialogObj.setVisible(true);
	          // FileDialog returns a null file name when the user cancels, leaving returnValue as
	          // CANCEL_OPTION.
	          filename = fileDialogObj.getFile();
	          if (filename != null) {
	        	  directory = fileDialogObj.getDirectory();
	        	  selectedFile = new File(directory+File.separator+filename);
	        	  selectedFiles = new File[] {selectedFile};
	        	  returnValue = APPROVE_OPTION;
	          }
	    } else {
	        chooser.setCurrentDirectory(new File(parentDir));
	        chooser.setMultiSelectionEnabled(false);
	        chooser.setDialogTitle(title);
	        chooser.setAcceptAllFileFilterUsed(false);
	        
	        if(dialogType == OPEN_DIALOG) {
	        	chooser.setMultiSelectionEnabled(multiSelection);
	        	chooser.setName("OpenDialog");
	        	returnValue = chooser.showOpenDialog(frame);
	        	if (returnValue == JFileChooser.APPROVE_OPTION) {
					selectedFile = chooser.getSelectedFile();
					selectedFiles = chooser.getSelectedFiles();
					if (selectedFiles.length == 0) {
						selectedFiles = new File[] {selectedFile};
					}
					// The directory becomes the parent of the selection on approve, or the folder
					// last browsed on cancel, so the next dialog can open there.
					directory = selectedFile.getParent();
				} else {
	                directory = chooser.getCurrentDirectory().getAbsolutePath();
	            }
	
	        } else {
	        	chooser.setName("SaveDialog");
	        	chooser.setSelectedFile(getSelectedFile());
	        	returnValue = chooser.showSaveDialog(frame);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					selectedFile = chooser.getSelectedFile();
					selectedFiles = new File[] {selectedFile};
					directory = selectedFile.getParent();
				} else {
	                directory = chooser.getCurrentDirectory().getAbsolutePath();
				}
	        }
	    }
	    setSelectedDirectory(directory);
		return returnValue;		
	}
	
	/**
	 * Pops up a file chooser with the specified options
	 * @param frame
	 * @return TIFileChooser.APPROVE_OPTION or CANCEL_OPTION
	 */
	public int showDialog(Frame frame){
		int returnValue = CANCEL_OPTION;
		String filename = null;
	    String directory = parentDir;

		// The chooser is null only on Mac, where a native FileDialog is built for each call
		// instead.
		if(chooser == null){

			int mode = dialogType == SAVE_DIALOG ? FileDialog.SAVE : FileDialog.LOAD;
	        String name = dialogType == SAVE_DIALOG ? "Save Dialog" : "Open Dialog";
			FileDialog fd = new FileDialog(frame, title, mode);
			fd.setName(name);
			fd.setDirectory(parentDir);
			
			if(file_selection_mode != JFileChooser.DIRECTORIES_ONLY){
				if(selectedFile != null){
					// if the filename doesn't have an extension
					// use the default extension of the filter
					if(Utils.getExtension(selectedFile) == null && customFilenameFilter != null){
						// A preselected name with no extension gets the first filter type's
						// extension, so the suggested file name matches the filter.
						fd.setFile(selectedFile.getName() + customFilenameFilter.getDefaultTypeExtension());						
					} else {
						fd.setFile(selectedFile.getName());
					}
				}
				fd.setFilenameFilter(customFilenameFilter);
			} else {
				if(selectedFile != null){
					  fd.setFile(selectedFile.getName());
				}
				// This system property switches the native dialog to directory picking; it is
				// reset after the dialog closes so later dialogs pick files again.
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
				
			}
			// Keeps the native dialog from treating package bundles as single files.
			System.setProperty(NAV_PACKAGES, "false");
			fd.setVisible(true);
			if(file_selection_mode == JFileChooser.DIRECTORIES_ONLY){
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
			}
			filename = fd.getFile();
			if (filename != null) {
			       directory = fd.getDirectory();
			       // getDirectory already ends in a separator here, so the name is appended
			       // directly.
			       selectedFile = new File(directory+filename);
			       // in directory mode make sure the selection exists as a directory
			       if(file_selection_mode == JFileChooser.DIRECTORIES_ONLY){
		        		  // In directory mode a plain file at the chosen path is removed and a
		        		  // directory created there, so the selection exists as a directory.
		        		  if(selectedFile.isFile()){
		        			  selectedFile.delete();
		        		  } 
		        		  if(selectedFile.mkdir()){
		        		  }
		        	  } 
			       selectedFiles = new File[] {selectedFile};
			       returnValue = APPROVE_OPTION;
			}
		} else {

			chooser.setCurrentDirectory(new File(parentDir));
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(title);
			chooser.setAcceptAllFileFilterUsed(acceptAllFilter);
			chooser.setFileSelectionMode(file_selection_mode);
			chooser.setSelectedFile(selectedFile);
			
			// When mDirExists is false, a directory already present at the preselected path is
			// removed before showing the dialog, and the flag is reset so this happens once.
			if(!PlatformManagement.isMac() && !mDirExists && selectedFile.exists() &&
			    selectedFile.isDirectory()){
                 
				//delete this directory, it is not expected to exist yet
                selectedFile.delete();
				mDirExists = true;
			}
			
			if (dialogType == OPEN_DIALOG) {
	        	chooser.setMultiSelectionEnabled(multiSelection);
	        	chooser.setName("OpenDialog");
				returnValue = chooser.showOpenDialog(frame);
			} else {
	        	chooser.setName("SaveDialog");
				returnValue = chooser.showSaveDialog(frame);
			}

			if (returnValue == JFileChooser.APPROVE_OPTION) {
				selectedFile = chooser.getSelectedFile();
				selectedFiles = chooser.getSelectedFiles();
				if (selectedFiles.length == 0) {
					selectedFiles = new File[] {selectedFile};
				}
				directory = selectedFile.getParent();
			} 
			else {
				directory = chooser.getCurrentDirectory().getAbsolutePath();
			}
		}
		setSelectedDirectory(directory);
		return returnValue;
	}

	/**
	 * Adds an image preview panel to the JFileChooser (not on Mac).
	 */
	public void setAccessory(){
		if(!isMac){
			chooser.setAccessory(new ImagePreview(chooser));
		}
	}

	/**
	 *  Sets the text of the approve button. On Mac the text is
	 *  only remembered, since the FileDialog has no such option.
	 */
	public void setApproveButtonText(String theText){
		mTextButton = theText;

		// On Mac the text is kept only in macApproveButtonText and never applied to a dialog.
		if(!isMac && chooser != null) {
			chooser.setApproveButtonText(theText);
		} else {
			//mac
			macApproveButtonText = theText;
		}
	}

	/*
	 * Only applies to the JFileChooser because java.awt.FileDialog does not support tooltips
	 */
	public void setApproveButtonToolTip(String toolTipText){
		
		mToolTipText = toolTipText;
		
		if(chooser != null) {
			chooser.setApproveButtonToolTipText(toolTipText);
		}
	}
	

	/* 
	 * Only applies to the JFileChooser because java.awt.FileDialog does not support mnemonics
	 */
	public void setApproveButtonMnemonic(int mnemonic){
		
		mMnemonic  = mnemonic;
		
		if(chooser != null){
			chooser.setApproveButtonMnemonic(mnemonic);
		}
	}

	public File getSelectedFile() {
		return selectedFile;
	}

	public void setSelectedFile(File selectedFile) {
		this.selectedFile = selectedFile;
	}

	public File[] getSelectedFiles() {
		return selectedFiles;
	}

	public void setSelectedFiles(File[] selectedFiles) {
		this.selectedFiles = selectedFiles;
	}	
	
	
	/**
	 * Checks if the directory specified by {@link File#getParentFile()} exists
	 * on the file system.  If such a direcotyr does not exist will create  the 
	 * necessary directories in order to save the file.  This method does not 
	 * attempt to create the actual file.
	 *  
	 * @param toSave	Contains the File corresponding to the file that is to be updated.
	 */
	public void directoryExists(File toSave){
		if ( toSave == null ){
			LOG.warning("directoryExists File object is null!");
			return;
		}
		File dir = toSave.getParentFile();
        // Creates every missing parent directory; the file itself is not created.
        if(dir != null && !dir.exists()) {
        	dir.mkdirs();
        }
	}
	
	public String getFileFilterDescription(){
			if(chooser != null){
				if(chooser.getFileFilter() == null){
					return null;
				} else {
					return chooser.getFileFilter().getDescription();
				}
			} else {
				if(customFilenameFilter != null){
					return customFilenameFilter.getDefaultTypeDescription();
				}
			}
			return null;
	}

	public void setParentDir(String newDir){
		parentDir = newDir;
	}
	/**
	 * This method changes the value of the file name field of the 
	 * JFileChooser.
	 * @param text The text to be set into the file Name Field.
	 */
	@SuppressWarnings("unchecked")
	public void setFileNameField(String text){
		//only in Windows
		if(isMac){
			return; 
		}
		if(null != fileNameField){
			fileNameField.setText(text);
		}
	}
	
	/**
	 * Get the file name JTextField of the JFileChooser
	 * @return JTextField for file name, or null if none was found
	 */
	public JTextField getFileNameField() {
		return this.fileNameField;
	}

	@SuppressWarnings("unchecked")
	private void getFileNameField(JComponent jc) {
		
		if(null == chooser) {
			return;
		}
		int i = 0;
		int count = 0;

		count = jc.getComponentCount();
		
		// Walks the chooser's component tree; each text field found replaces the previous one, so
		// the last one in traversal order is kept.
		for (i = 0; i < count; i++) {
			Component comp = jc.getComponent(i);
			if(comp instanceof JTextField) {
				fileNameField = (JTextField)comp;

			} else if(comp instanceof JComponent) {
				JComponent jdc = (JComponent)comp;
				getFileNameField(jdc);
			}
		}

	}

    public static String getFileNameNoExt(String fileNameComplete){
    	String fileName = null;
    	int indexOfDot = fileNameComplete.lastIndexOf('.');
    	// A dot at index 0 is not treated as an extension, so ".profile" stays whole while
    	// "a.b.txt" becomes "a.b".
    	if(indexOfDot > 0){
    		fileName = fileNameComplete.substring(0,indexOfDot);
    	}else{
    		fileName = fileNameComplete;
    	}
    	return fileName;
    }
    
    
    public boolean isDirExists() {
		return mDirExists;
	}

	public void setDirExists(boolean dirExists) {
		this.mDirExists = dirExists;
	}
}
