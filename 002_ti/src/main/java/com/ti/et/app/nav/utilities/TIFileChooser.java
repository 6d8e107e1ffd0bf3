package com.ti.et.app.nav.utilities;

import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser class for platform specific file chooser implementations.
 * 
 */
public class TIFileChooser {
	
	//Interface to bridge to the actual implentation of the file chooser for Mac and windows. 
	private Chooser iChooser;

	/**
	 * Constructor to create a FileChooser, based on host os.
	 */
	public TIFileChooser() {
		//Create a new Mac or Windows file dialog represented by a concrete implementation of the FileChooser interface.
		if (NavPlatformManagement.isMac())
			iChooser = new MacChooser();
		else	
			iChooser = new WinChooser();

	}

	/**
	 * Set the current directory.
	 * 
	 * @param file
	 *            the directory
	 */
	public void setCurrentDirectory(File file) {
		// Every call is forwarded to the platform chooser picked in the constructor; the Mac one
		// keeps settings until the next show, the Windows one applies them at once.
		iChooser.setCurrentDirectory(file);
	}

	/**
	 * Sets the string that goes in the filechooser's title bar.
	 * 
	 * @param title
	 *            the title
	 */
	public void setDialogTitle(String title) {
		iChooser.setDialogTitle(title);
	}

	/**
	 * Sets the types of files to be displayed in the file dialog.
	 * 
	 * @param mode
	 *            selection mode
	 */
	public void setFileSelectionMode(int mode) {
		iChooser.setFileSelectionMode(mode);
	}

	/**
	 * Sets the approve button's mnemonic using a keycode which spedifies an AWT
	 * 
	 * @param i
	 */
	public void setApproveButtonMnemonic(int i) {
		iChooser.setApproveButtonMnemonic(i);
	}

	/**
	 * Pops up a custom file chooser dialog with a custom approve button.
	 * 
	 * @return
	 */
	public int showDialog(Component component, String s) {
		// On Mac the button text is ignored and an open dialog is shown.
		return iChooser.showDialog(component, s);
	}

	/**
	 * Gets the selected file.
	 * 
	 * @return the selected file
	 */
	public File getSelectedFile() {
		// Read only after a show call returned APPROVE_OPTION; on Mac it is null after a cancel.
		return iChooser.getSelectedFile();
	}

	/**
	 * Sets button that allows more than one file to be selected.
	 * 
	 * @param b
	 *            enabled?
	 */
	public void setMultiSelectionEnabled(boolean b) {
		// The Mac chooser ignores this, so at most one file comes back there.
		iChooser.setMultiSelectionEnable(b);
	}

	/**
	 * Sets the text used in the ApproveButton. See the Swing documentation for
	 * more details.
	 * 
	 * @param string
	 *            text to set
	 */
	public void setApproveButtonText(String string) {
		iChooser.setApproveButtonText(string);
	}

	/**
	 * Sets the current file filter. See the Swing documentation for more
	 * details.
	 * 
	 */
	public void setFileFilter(FileFilter filter) {
		// On Mac this drops filters added earlier; on Windows it only selects the active filter.
		iChooser.setFileFilter(filter);
	}

	/**
	 * Pops up an "Open File" file chooser dialog.
	 * 
	 * @param component
	 *            the parent component
	 * 
	 * @return returns the function of the button clicked on the window.
	 */
	public int showOpenDialog(Component component) {
		// Returns the JFileChooser option constants on both platforms.
		return iChooser.showOpenDialog(component);
	}

	/**
	 * @param filter
	 */
	public void addChoosableFileFilter(FileFilter filter) {
		// On Mac, added filters are OR-ed together instead of offered as a choice.
		iChooser.addChoosableFileFilter(filter);
	}
}
