package com.ti.et.app.nav.utilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * FileChooser for a Mac 
 * 
 */
class MacChooser implements Chooser
{
	//current working directory to use
	private File workingDir;
	
	//holder for the selected file
	private File selectedFile;

	//title for the file dialog
	private String title;
	
	//selection mode to indicate if this is a select file or select direcotory only dialog
    //0 = Select files
    //1 = Select directories 
    //2 = Select both files and directories
	private int fileSelectionMode = JFileChooser.FILES_ONLY;
	
	/**
	 * Rebuilt on every show, so no dialog state carries over between calls.
	 */
	private FileDialog dialog;
	
	/**
	 * Decides which FileDialog constructor is used; anything other than a Frame or Dialog gets a
	 * new hidden Frame as owner.
	 */
	private Component parentComponent;
	private int dialogType = FileDialog.LOAD;
	
	//list of filefilters to apply to the filedialog
	private List<FileFilter> filters = new LinkedList<FileFilter>();
	
	/**
	 * Default constructor with initialization of default attributes
	 */
	MacChooser()
	{
		
		// Repeats the field initialisers, so a new chooser opens files, not directories, until
		// told otherwise.
		this.fileSelectionMode = JFileChooser.FILES_ONLY;
		this.dialogType = FileDialog.LOAD;
	}
	/**
	 * Set the current directory.
	 * 
	 * @param file the directory
	 */
	public void setCurrentDirectory(File file) {
		// Null is allowed; the dialog then falls back to the default JFileChooser directory.
		this.workingDir = file;
	}
	
	/**
	 * Sets the string that goes in the filechooser's title bar.
	 * 
	 * @param title the title
	 */
	public void setDialogTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Sets the types of files to be displayed in the file dialog.
	 * 
	 * @param mode
	 */
	public void setFileSelectionMode(int mode) {
		this.fileSelectionMode = mode;
	}
	
	/**
	 * Sets the approve button's mnemonic using a keycode which spedifies an AWT 
	 * 
	 * @param i
	 */
	public void setApproveButtonMnemonic(int i){
		//not used in file dialog
	}
	
	/**
	 * Pops up a custom file chooser dialog with a custom approve button.
	 * 
	 * @return 
	 */
	public int showDialog(Component component, String s) {
		// The button text is ignored because FileDialog has no custom approve button, so this
		// behaves exactly like showOpenDialog.
		setParentComponent(component);
		setDialogType(FileDialog.LOAD);
		return showDialogWithCurrentSettings();
	}
	
	/**
	 * Gets the selected file.
	 * 
	 * @return the selected file
	 */
	public File getSelectedFile() {
		// Null until a dialog is approved, and reset to null each time the dialog is cancelled.
		return selectedFile;
	}
	
	/**
	 * Sets button that allows more than one file to be selected.
	 * 
	 * @param enable enabled?
	 */
	public void setMultiSelectionEnable(boolean enable) {
		//not supported by the file dialog
	}
	
	/**
	 * Sets the text used in the ApproveButton. See the dialogs for more details.
	 * 
	 * @param text text to set
	 */
	public void setApproveButtonText(String text) {
		//This acts as an dd button only with a filedialog so it isn't used.
	}
	
	/**
	 * Sets the current file filter. 
	 * 
	 */
	public void setFileFilter(FileFilter filter) {
		// Replaces every filter added so far, so call this before addChoosableFileFilter if both
		// are used.
		this.filters.clear();
		this.filters.add(filter);
		
	}
	
	/**
	 * Pops up an "Open File" file chooser dialog.
	 * @param component the parent component
	 * 
	 * @return returns the function of the button clicked on the window.
	 */
	public int showOpenDialog(Component component) {
		setParentComponent(component);
		setDialogType(FileDialog.LOAD);
		return showDialogWithCurrentSettings();
	}
	
	/**
	 * Adds a filetype filter to the chooser.
	 * 
	 * @param filter the file filter
	 */
	public void addChoosableFileFilter(FileFilter filter) {
		// Filters are combined with OR: a file is listed when any one of them accepts it.
		this.filters.add(filter);
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.app.nav.utilities.Chooser#getCurrentDirectory()
	 */
	public File getCurrentDirectory() {
		return this.workingDir;
	}
	
	/**
	 * Sets the parent component that will be used for the dialog
	 * 
	 * @param parentComponent
	 */
	private void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
	/**
	 * Set the filedialog type to be used.
	 * 
	 * @param dialogType
	 */
	private void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}
	
	/**
	 * Use the current fileDialog settings to show open an open dialog
	 * 
	 * @return the action returned which indicates what action a user has taken.
	 */
	private int showDialogWithCurrentSettings() {
		
		// System property read by the macOS AWT FileDialog; "true" makes it pick folders instead
		// of files. It is process-wide, so it is set again before every show.
		String selModeKey = "apple.awt.fileDialogForDirectories";
		String val = "false";
		int returnValue = JFileChooser.CANCEL_OPTION;
		
		if (parentComponent instanceof Frame)
		{
			dialog = new FileDialog((Frame)parentComponent, title, dialogType);
		}
		else if (parentComponent instanceof Dialog)
		{
			dialog = new FileDialog((Dialog)parentComponent, title, dialogType);				
		}
		else
		{
			// This constructor has no mode argument, so the dialog is always a LOAD dialog
			// whatever dialogType holds.
			dialog = new FileDialog(new Frame(), title);
		}
		
		// In directory mode no filename filter is set, because the file filters would hide the
		// folders to be picked.
		if (fileSelectionMode == JFileChooser.DIRECTORIES_ONLY)
			val = "true";
		else if (!filters.isEmpty()){
			// Set filenameFilter to a file dialog window when fileSelectionMode 
			// has not only directory 
			MacFileFilter filter = new MacFileFilter(filters);
			dialog.setFilenameFilter(filter);
		}
		
		System.setProperty(selModeKey, val);
		
		String dir = null;
		if (null != workingDir)
			dir = workingDir.getAbsolutePath();
		else
		{
			//fall back in a catch all
			JFileChooser dummyChooser = new JFileChooser();
			// Passing null makes JFileChooser reset to the user's default directory.
			dummyChooser.setCurrentDirectory(null); //to prevent the following line from returning null
			if (null != dummyChooser.getCurrentDirectory())
			{
				dir = dummyChooser.getCurrentDirectory().getAbsolutePath();
				dummyChooser = null; //free up resources
			}
			
		}
		// A null directory here leaves the platform default in place.
		dialog.setDirectory(dir);
		
		// FileDialog is modal, so this blocks until the user approves or cancels.
		dialog.setVisible(true);
		
		// Null means the user cancelled.
		String fileName = dialog.getFile();

		selectedFile = null;
		if (null != fileName)
		{
			// Rebuilt from the directory and name the dialog returned, so the next show starts in
			// the folder of the last pick.
			selectedFile = new File(dialog.getDirectory() + File.separator + fileName);
			workingDir = selectedFile.getParentFile();
			returnValue = JFileChooser.APPROVE_OPTION;
		}
		
		// CANCEL_OPTION unless a file name came back.
		return returnValue;
	}	
	

}
