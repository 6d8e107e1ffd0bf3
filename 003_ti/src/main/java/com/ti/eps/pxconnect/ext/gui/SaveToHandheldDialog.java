/*
 * Shows a modal dialog with the handheld file browser from the external API above a file name
 * field and Save and Cancel buttons. The constructor fills the name from the saveable without its
 * extension. Save runs approve(), which checks that a folder of an answering handheld is open and
 * that a name is given, then writes handheld, folder path and name into the saveable and closes.
 * Cancel only closes, so userApprovedSave() stays false. While the dialog shows, the application
 * is told that it is open.
 */
package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileNode;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks where on which handheld a document is saved: the user opens a handheld's folder in the
 * handheld file browser and names the file. On Save the saveable is told the handheld, folder and
 * file name; userApprovedSave() then answers true.
 */
public class SaveToHandheldDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Saveable mSaveable;
	private final JComponent mBrowser;
	private final JTextField mFilename = new JTextField(25);
	/**
	 * Set only by approve(), after the saveable got all three values; the caller reads it once the
	 * modal setVisible(true) has returned.
	 */
	private boolean mApproved = false;

	public SaveToHandheldDialog(JFrame owner, Saveable saveable) {
		super(owner, ResourceManagement.getString("SaveToHandheldDialog.title"), true);
		mSaveable = saveable;
		// The browser comes from the shared external API; getSelectedFolder() can only read a
		// folder from it when it is a FileBrowser2.
		mBrowser = PXConnectExternalAPI.getInstance().getHandheldFileBrowser();

		String name = saveable.getHandheldFilename();
		// A stored name is shown without its extension; approve() adds the document extension back
		// when the typed name lacks one.
		mFilename.setText(name == null ? "" : SupportedFileTypes.getFileNameNoExt(name));

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel(ResourceManagement.getString("SaveToHandheldDialog.filename")));
		namePanel.add(mFilename);

		JButton save = new JButton(ResourceManagement.getString("SaveToHandheldDialog.save"));
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				approve();
			}
		});
		JButton cancel = new JButton(ResourceManagement.getString("SaveToHandheldDialog.cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(cancel);

		JPanel south = new JPanel(new BorderLayout());
		south.add(namePanel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(mBrowser, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter in the name field presses Save, which runs approve().
		getRootPane().setDefaultButton(save);
		setSize(600, 450);
		setLocationRelativeTo(owner);
	}

	/**
	 * The folder open in the handheld browser, or null while it shows the list of handhelds.
	 */
	private IPXFile getSelectedFolder() {
		if (!(mBrowser instanceof FileBrowser2)) {
			return null;
		}
		FileNode node = ((FileBrowser2) mBrowser).fileTable.getFolderNode();
		return node == null ? null : node.getFile();
	}

	private void approve() {
		IPXFile folder = getSelectedFolder();
		// The instanceof test guards the cast to PXDevice below. A folder of a handheld that
		// stopped answering is refused like no folder at all, and the dialog stays open for
		// another choice.
		if (folder == null || !(folder.getDevice() instanceof PXDevice) || folder.getDevice().isNonResponsive()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getString("SaveToHandheldDialog.noFolder"));
			return;
		}
		String name = mFilename.getText().trim();
		if (name.length() == 0) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getString("SaveToHandheldDialog.noName"));
			return;
		}
		// A name that is not already a document file name gets the document extension, so a typed
		// lesson is saved as lesson plus getDocExt().
		if (!SupportedFileTypes.isDocumentFileType(name)) {
			name = name + SupportedFileTypes.getDocExt();
		}
		mSaveable.setHandheld((PXDevice) folder.getDevice());
		mSaveable.setHandheldFolderPath(folder.getFullPath());
		mSaveable.setHandheldFilename(name);
		mApproved = true;
		dispose();
	}

	@Override
	public void setVisible(boolean visible) {
		PXConnectApp.getInstance().setIsSaveToHandheldOpen(visible);
		super.setVisible(visible);
		if (visible) {
			// modal: back here once the dialog closed
			PXConnectApp.getInstance().setIsSaveToHandheldOpen(false);
		}
	}

	/**
	 * @return true when the user chose Save
	 */
	public boolean userApprovedSave() {
		return mApproved;
	}
}
