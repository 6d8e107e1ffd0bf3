package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class to look for and modify the components of a JFileChooser.
 * It makes the 'Open' button disabled when no file is selected in the list
 * and the file name field is empty, binds the enter key on the cancel button
 * to cancel the dialog, and validates the file name before a save is approved.
 */
class TIJFileChooser extends JFileChooser{

	private static final long serialVersionUID = 1L;
	private File selFile;
	private String cancelButtonText = "Cancel";
	private String openButtonText = "Open";
	private static final Logger LOG = Logger.getLogger("TIJFileChooser");
	private JButton cancel;
	private JButton btnOpen;
	private JList fileList;
	private JTextField fileNameTextField;

	public TIJFileChooser(CustomFileFilter customFF) {
		this();
		this.addChoosableFileFilter(customFF);
	}

	public TIJFileChooser() {
		try {
			// Button texts come from the current look and feel so the buttons can be found by
			// their label, which depends on the locale.
			this.cancelButtonText = UIManager.getString("FileChooser.cancelButtonText", 
					Locale.getDefault());
			this.openButtonText = UIManager.getString("FileChooser.openButtonText", Locale.getDefault());
			//loop and find the cancel button text
			findChooserComponents(this);
			//Get and rebind the enter key
			this.cancel.getActionMap().put("force-cancel", new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent evt) 
				{
					TIJFileChooser.this.cancelSelection();
				}
			});

			// Enter on the focused cancel button cancels the dialog instead of triggering the
			// default approve action.
			this.cancel.getInputMap(WHEN_FOCUSED)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 
					0), "force-cancel");

			this.fileList.addListSelectionListener(new ListSelectionListener(){

				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Only open dialogs toggle the Open button; with nothing selected it is
					// disabled.
					if(getDialogType() == JFileChooser.OPEN_DIALOG)
					{
						if(TIJFileChooser.this.fileList.getSelectedIndex() == -1){
							btnOpen.setEnabled(false);
						} else {
							btnOpen.setEnabled(true);
						}
					}
				}});
			this.fileNameTextField.addCaretListener(new CaretListener() {

				@Override
				public void caretUpdate(CaretEvent e) {
					// The caret position stands in for text length: any position past 0 enables
					// the button.
					if(e.getDot() > 0){
						TIJFileChooser.this.btnOpen.setEnabled(true);
					}else{
						TIJFileChooser.this.btnOpen.setEnabled(false);
					}
				}
			});
		} catch(Throwable t) {
			//If we can't find the components, ignore error.  This is non-critical.
		}
	}
	@Override
	public int showOpenDialog(Component parent) throws HeadlessException 
	{
		// Starts with Open disabled when nothing is listed as selected, matching the list
		// listener.
		if(this.fileList.getSelectedIndex() == -1)
		{
			this.btnOpen.setEnabled(false);
		}
		return super.showOpenDialog(parent);
	}
	/**
	 * Searches through the components of the JFileChooser and looks 
	 * for the cancel and open buttons, the file list and the file name field.
	 * @param comp
	 */
	private   void findChooserComponents(JComponent comp)
	{
		if(null == comp)
		{
			return;
		}
		if(comp instanceof JButton)
		{
			JButton btn = (JButton)comp;
			String btnText = btn.getText();
			if(btnText != null)
			{
				if(btnText.equals(cancelButtonText))
				{
					this.cancel = btn;
				}
				else if (btnText.equals(openButtonText))
				{
					this.btnOpen = btn;
				}
			}
		}
		else if(comp instanceof JList)
		{
			this.fileList = (JList) comp;
		}
		else if(comp instanceof JTextField)
		{
			this.fileNameTextField = (JTextField)comp;
		}
		else
		{
			Component[] children = comp.getComponents();
			for (int i = 0; i < children.length; i++)
			{
				Component child = children[i];
				if(child instanceof JComponent)
				{
					findChooserComponents((JComponent)child);
				}
			}
		}
	}

	/**
	 * Validates the selected file name before the selection is approved.
	 * Open dialogs are approved directly. For other dialogs an invalid name
	 * shows a message and returns control to the file chooser. In the
	 * directory dialog a file that is already open as a document is rejected too.
	 */
	public void approveSelection(){
		//open dialogs bypass the file name checks
		if(this.getDialogType() == JFileChooser.OPEN_DIALOG)
		{
			super.approveSelection();
			return;
		}
		//This is a save as dialog or otherwise not open
		this.selFile = getSelectedFile();
		FilePathValidator vdt = new FilePathValidator(selFile);
		// The directory dialog checks each rule in turn and shows only the first failure; the
		// chooser stays open on any failure.
		if(getDialogType() == TIFileChooser.OK_DIRDIALOG){
			if ( vdt.containsIllegalCharacters()) {
				if (PlatformManagement.isMac()) 
				{
					showGenericFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameMac.text");
				} 
				else 
				{
					showGenericFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameWin.text");
				}
			} 
			else if (!vdt.isFileNameLengthValid()) 
			{
				showGenericFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
			} 
			else if (!vdt.isPathLengthValid()) 
			{
				showGenericFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
			}
			else if (vdt.isIllegalName()) 
			{
				showGenericFilePathErrorDialog("documentSaveDialog.invalidFileName.text");
			}
			else if (isFileOpenForEdit()) 
			{
				showGenericFilePathErrorDialog("documentSaveDialog.fileAlreadyOpen.text");
			} 
			else 
			{
				super.approveSelection(); //standard save dialog results; may show a warning if file exists
			}
			return; //end of if directories case
		}else{

			// Other dialogs use the same checks but approve whether or not the file is already
			// open as a document.
			if ( vdt.containsIllegalCharacters()) {
				if (PlatformManagement.isMac()) {
					showFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameMac.text");
				} else {
					showFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameWin.text");
				}
			} 
			else if (!vdt.isFileNameLengthValid()) 
			{
				showFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
			} 
			else if (!vdt.isPathLengthValid()) 
			{
				showFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
			}
			else if (vdt.isIllegalName()) 
			{
				showFilePathErrorDialog("documentSaveDialog.invalidFileName.text");
			}
			else if (isFileOpenForEdit()) 
			{
				super.approveSelection(); //standard save dialog results; may show a warning if file exists
			} 
			else 
			{
				super.approveSelection(); //standard save dialog results; may show a warning if file exists
			}
		}
	}

	/**
	 * Displays a generic message for the case where the file currently being
	 * saved fails some check, i.e. file has illegal characters, long path, etc.
	 * @see #approveSelection()
	 * @param reason this kets the reason or cause of the error
	 */
	private void showGenericFilePathErrorDialog(String reason){
		JOptionPane.showMessageDialog(this, 
				MessageUtils.formatMessage(
						reason, 
						this.selFile.getName() ),
						MessageUtils.lookupMessage("app.error"),
						JOptionPane.WARNING_MESSAGE);
	}


	/**
	 * Displays a specific message for the case where the file currently being
	 * saved fails some check, i.e. file has illegal characters, long path, etc.
	 * @see #approveSelection()
	 * @param reason this kets the reason or cause of the error
	 */

	private void showFilePathErrorDialog(String reason) {
		JOptionPane.showMessageDialog(this, 
				MessageUtils.formatMessage(
						reason, 
						this.selFile.getName() ),
						MessageUtils.lookupMessage("documentSaveDialog.title"),
						JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Returns true if a document is already open for the selected file.
	 * The document extension is appended to the selected file if it is missing.
	 */
	private boolean isFileOpenForEdit() {
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		String ext = CustomFileFilter.getExtension(this.selFile);
		String extension = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");
		if (ext == null || !(ext.equals(extension))) {
			// Appends the document extension when it is missing or different, e.g. "notes" becomes
			// "notes." plus that extension; the changed name is also kept in selFile.
			File newFile = new File(this.selFile.toString().concat(".").concat(extension));
			this.selFile = newFile;
		}
		return app.getDocumentForFile(this.selFile) != null;
	}

	@Override
	/** Overriding this method allows us to update the fileNameTextField to show 
	 * the name of the selected file without actually showing the file chooser.
	 */
	public void setSelectedFile(File file) {
		if (file != null) {
			// Assumes the file name field was found in the constructor; a null field throws here.
			this.fileNameTextField.setText(file.getName());
		}
		super.setSelectedFile(file);
	}


}
