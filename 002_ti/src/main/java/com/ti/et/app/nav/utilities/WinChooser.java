/*
 * Implements Chooser for non-Mac hosts by passing every call to one Swing JFileChooser, so
 * settings made before showing a dialog persist across later showings.
 */
package com.ti.et.app.nav.utilities;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser for windows. 
 * 
 */
class WinChooser implements Chooser
{
	
	/**
	 * Holds all dialog state; this class keeps no copies of its own.
	 */
	private JFileChooser fileChooser;
	 
	WinChooser()
	{
		this.fileChooser = new JFileChooser();
	}

	public void addChoosableFileFilter(FileFilter filter) {
		this.fileChooser.addChoosableFileFilter(filter);
	}

	public int showOpenDialog(Component component) {
		// Returns APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION straight from Swing.
		return this.fileChooser.showOpenDialog(component);
	}

	public void setFileFilter(FileFilter filter) {
		this.fileChooser.setFileFilter(filter);
	}

	public void setApproveButtonText(String string) {
		this.fileChooser.setApproveButtonText(string);
	}

	public void setMultiSelectionEnable(boolean enable) {
		this.fileChooser.setMultiSelectionEnabled(enable);
	}

	public File getSelectedFile() {
		return this.fileChooser.getSelectedFile();
	}

	public int showDialog(Component component,String string) {
		// The given text becomes the approve button label for this showing.
		return this.fileChooser.showDialog(component,string);
	}

	public void setApproveButtonMnemonic(int i) {
		this.fileChooser.setApproveButtonMnemonic(i);
		
	}

	public void setFileSelectionMode(int mode) {
		this.fileChooser.setFileSelectionMode(mode);
	}

	public void setDialogTitle(String title) {
		this.fileChooser.setDialogTitle(title);
	}

	public void setCurrentDirectory(File file) {
		// A null file makes JFileChooser fall back to the user's default directory.
		this.fileChooser.setCurrentDirectory(file);
	}
	
	public File getCurrentDirectory() {
		return this.fileChooser.getCurrentDirectory();
	}
}
