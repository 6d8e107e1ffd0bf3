package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.util.FilePathValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * This is a custom file chooser that makes the Cancel button
 * respond to the Enter key.
 *
 */
class TIJFileChooser extends JFileChooser {
	
	private static final long serialVersionUID = 1L;
	/** Text of the look and feel's Cancel button, used to find it. */
	private String cancelButtonText = "Cancel";
	
	/**
	 * Runs after the JFileChooser constructor has built the Swing component tree, so the Cancel
	 * button can be found among its children.
	 */
	public TIJFileChooser()
	{
		try {
			// The search matches the look and feel's own label; the "Cancel" default is used only
			// if the search would never be reached.
			cancelButtonText = UIManager.getString("FileChooser.cancelButtonText");
			JButton cancel = findCancelButton(this);
			// If no button matches, cancel is null and this line throws; the catch below leaves
			// the chooser unchanged.
			cancel.setMnemonic(ResourceManagement.getRes().getString("Prompt.Cancel.Mnemonic").charAt(0));
			
			final AbstractAction cancelAction = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void	actionPerformed(ActionEvent evt) {
						cancelSelection();
				}
			};
		
			cancel.getActionMap().put("force-cancel", cancelAction);
			// Binding Enter only while the button has focus makes Enter on a focused Cancel cancel
			// the dialog rather than approve the selection.
			cancel.getInputMap(JButton.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "force-cancel");
		}		
		catch (Throwable th) {
			// something went wrong - don't do anything
	}
  }

	/** Searches the component tree for the button labelled with the cancel text. */
	private JButton findCancelButton(JComponent comp) {
		// Depth-first search that returns the first JButton whose text equals cancelButtonText;
		// buttons are not searched for nested children.
		if (null == comp) return null;
		if (comp instanceof JButton) {			
			JButton btn = (JButton)comp;
			String btnText = btn.getText();		
			if ((btnText != null) && (btnText.equals(cancelButtonText)))
				return (JButton)comp;				
		}
		else {
			Component[] children = comp.getComponents();
			JButton button = null;
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof JComponent) {
					button = findCancelButton((JComponent)children[i]);
					if (button != null) return button;
				}
			}
		}
		return null;
	}
	
	/**
	 * Approves an existing file with a legal name directly; otherwise reports
	 * a missing file in an open dialog, or validates the path length and name
	 * before approving.
	 */
	@Override
	public void approveSelection()
	{
		FilePathValidator filePathValidator = new FilePathValidator(getSelectedFile());
		// getSelectedFile() must be non-null here, or this throws.
		if (getSelectedFile().exists() && filePathValidator.isIllegalName() == false) {
			super.approveSelection();
		}
		else {
			// An open dialog requires the file to exist.
			if (getDialogType() == OPEN_DIALOG && getSelectedFile().exists() == false) {
				PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.FileOrFolderNotExist"));
			}
			else {
				// Check length of the file name
				if ((filePathValidator.isPathLengthValid() == true &&  filePathValidator.isFileNameLengthValid() == true) == false) {
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.SavePathTooLong"));
				}
				else if (filePathValidator.isNameValid() == false) {					
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.SavePathInvalid"));
				}
				else {
					super.approveSelection();
				}
			}
		}
	}
}
