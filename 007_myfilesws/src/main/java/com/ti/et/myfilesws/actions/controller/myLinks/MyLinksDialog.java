/*
 * Builds a dialog with name and address fields that either adds a link to a My Links table or
 * edits the link on the table's selected row. The constructor resolves the edited link and fills
 * the fields from it. It then wires OK, Cancel and a document listener that keeps OK enabled only
 * while both fields hold non-blank text, lays out the form, and shows the dialog. OK runs
 * applyLink, which writes into the table and disposes the dialog; Cancel only disposes it.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to add a link to My Links, or to edit the name and address of the selected one. It
 * shows itself when built; OK is enabled once both the name and the address are filled in.
 */
public class MyLinksDialog extends EscapeDialog {

	private static final long serialVersionUID = 1L;

	private final MyLinksTable mTable;
	private final MyFilesApplication mApp;
	private final boolean mIsNew;
	private final MyLink mEditedLink;
	private final JTextField mNameField = new JTextField(25);
	private final JTextField mAddressField = new JTextField(25);
	private final JButton mOkButton;

	/**
	 * @param app the My Files application
	 * @param table the My Links table the link goes into
	 * @param isNew true to add a new link, false to edit the selected one
	 */
	public MyLinksDialog(MyFilesApplication app, MyLinksTable table, boolean isNew) {
		super(app.getParentApp().getMainFrame(), false);
		mApp = app;
		mTable = table;
		mIsNew = isNew;
		IResourceManagement res = app.getResourceManager();

		int selected = table.getSelectedRow();
		// Edit mode takes a link only when a row is selected and that row is a MyLinksRow.
		// Otherwise mEditedLink stays null, which keeps the dialog hidden and makes applyLink
		// change nothing.
		mEditedLink = (!isNew && selected >= 0 && table.getRowAt(selected) instanceof MyLinksRow)
				? ((MyLinksRow) table.getRowAt(selected)).getMyLink() : null;
		if (null != mEditedLink) {
			mNameField.setText(mEditedLink.getNameText());
			mAddressField.setText(mEditedLink.getPath());
		}

		setTitle(res.lookupMessage(isNew ? "MyLinksDialog.add.title" : "MyLinksDialog.edit.title"));
		mOkButton = new JButton(res.lookupMessage("MyLinksDialog.ok.text"));
		JButton cancelButton = new JButton(res.lookupMessage("MyLinksDialog.cancel.text"));
		mOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyLink();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		DocumentListener validator = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateOkButton();
			}

			public void removeUpdate(DocumentEvent e) {
				updateOkButton();
			}

			public void changedUpdate(DocumentEvent e) {
				updateOkButton();
			}
		};
		mNameField.getDocument().addDocumentListener(validator);
		mAddressField.getDocument().addDocumentListener(validator);
		// Called once by hand because the document listener only reacts to later edits; in add
		// mode the fields start empty, so OK starts disabled.
		updateOkButton();

		Container pane = getContentPane();
		pane.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.insets = new Insets(10, 10, 0, 10);
		con.anchor = GridBagConstraints.WEST;
		con.gridx = 0;
		con.gridy = 0;
		pane.add(new JLabel(res.lookupMessage("MyLinksDialog.name.text")), con);
		con.gridx = 1;
		pane.add(mNameField, con);
		con.gridx = 0;
		con.gridy = 1;
		pane.add(new JLabel(res.lookupMessage("MyLinksDialog.address.text")), con);
		con.gridx = 1;
		pane.add(mAddressField, con);
		JPanel buttons = new JPanel();
		buttons.add(mOkButton);
		buttons.add(cancelButton);
		con.gridx = 1;
		con.gridy = 2;
		con.anchor = GridBagConstraints.EAST;
		con.insets = new Insets(10, 10, 10, 10);
		pane.add(buttons, con);
		// Enter pressed in either field triggers OK through the root pane's default button.
		getRootPane().setDefaultButton(mOkButton);
		pack();
		setResizable(false);

		// In edit mode with no usable selection the dialog is built but never shown.
		if (isNew || null != mEditedLink) {
			setVisible(true);
		}
	}

	private void updateOkButton() {
		// Trimming makes a field of only spaces count as empty; for example, a name of three
		// blanks keeps OK disabled.
		mOkButton.setEnabled(mNameField.getText().trim().length() > 0 && mAddressField.getText().trim().length() > 0);
	}

	/**
	 * Adds the new link to the table, or changes the edited one and stores the links.
	 */
	void applyLink() {
		// Keeps a call made while a field is blank from adding or changing anything.
		if (!mOkButton.isEnabled()) {
			return;
		}
		if (mIsNew) {
			MyLink link = new MyLink(mNameField.getText().trim(), mAddressField.getText().trim(), false);
			mTable.addLink(new MyLinksRow(link, mApp));
		} else if (null != mEditedLink) {
			mEditedLink.setNameText(mNameField.getText());
			mEditedLink.setPath(mAddressField.getText());
			// The edit changes the existing MyLink object in place, so the table is told
			// explicitly to store, repaint and refresh its preview.
			mTable.storeLinks();
			mTable.repaint();
			mTable.updatePreviewPane();
		}
		dispose();
	}
}
