/*
 * Shows a dialog where the user types or browses to a folder and adds it as a shortcut in the left
 * viewer. The constructor creates the widgets in initComponents before setLayoutComponents places
 * them, so that order must be kept. The Add Location action checks the typed path against the
 * validator, existence, writability and readability. If any check fails, an error is shown and the
 * dialog stays up; otherwise the shortcut is added unless the left viewer already has it, and the
 * dialog hides. Browse fills the path field through setPathText on Mac, or opens a
 * SelectFolderDialog elsewhere.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CreateShortcutDialog extends EscapeDialog {

  private static final long serialVersionUID = -5687749837139525775L;
  private JButton addLocationButton;
  private JButton mCancelButton;
  private JButton mBrowseButton;
  private JTextField mPathField;
  private JLabel mFolderLabel;
  private MyFilesApplication mFilesApplication;
  private IResourceManagement mResourceManagement;

  public CreateShortcutDialog(MyFilesApplication myFilesApplication) {
    // The owner is the parent application's main frame, so the dialog and its error boxes attach
    // to that window.
    super(myFilesApplication.getParentApp().getMainFrame(), true);
    mFilesApplication = myFilesApplication;
    mResourceManagement = mFilesApplication.getResourceManager();
    // Layout adds the fields that initComponents creates, so running setLayoutComponents first
    // would pass null components to the pane.
    initComponents();
    setLayoutComponents();
    setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.dialog.name")); //$NON-NLS-1$
  }

  /**
   * Row 0 holds the label, path field and browse button; row 1 holds Add Location in column 1 and
   * Cancel in column 2. One constraints object is reused, so the EAST anchor set for Add Location
   * also applies to Cancel.
   */
  private void setLayoutComponents() {
    Container pane = getContentPane();
    pane.setLayout(new GridBagLayout());
    GridBagConstraints con = new GridBagConstraints();
    // adds folder label
    con.insets = new Insets(10, 10, 10, 0);
    con.gridx = 0;
    con.gridy = 0;
    pane.add(mFolderLabel, con);
    // adds the text field for the folder path
    con.insets = new Insets(10, 10, 10, 0);
    con.gridx = 1;
    con.gridy = 0;
    pane.add(mPathField, con);
    // browse button
    con.insets = new Insets(10, 10, 10, 10);
    con.gridx = 2;
    con.gridy = 0;
    pane.add(mBrowseButton, con);
    // add location button
    con.insets = new Insets(10, 10, 10, 0);
    con.gridx = 1;
    con.gridy = 1;
    con.anchor = GridBagConstraints.EAST;
    pane.add(addLocationButton, con);
    // cancel button
    con.insets = new Insets(10, 10, 10, 10);
    con.gridx = 2;
    con.gridy = 1;
    pane.add(mCancelButton, con);

    // pack sizes the window to the preferred sizes but not below the 460 by 120 minimum set in
    // initComponents.
    pack();
  }

  private void initComponents() {
    // create window
    setMinimumSize(new Dimension(460, 120));
    setResizable(false);
    setTitle(mResourceManagement.lookupMessage("LeftPanel.createShortcut.dialog.title")); //$NON-NLS-1$

    // builds labels
    mFolderLabel =
        new JLabel(mResourceManagement.lookupMessage("LeftPanel.createShortcut.path.text"));

    // create text input
    mPathField = new JTextField();
    // GridBagConstraints defaults to no fill, so this preferred size fixes the field at 200 pixels
    // wide.
    mPathField.setPreferredSize(new Dimension(200, 20));
    mPathField.setEditable(true);
    mPathField.setAutoscrolls(true);
    mPathField.setFocusable(true);
    mPathField.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.path.name")); //$NON-NLS-1$

    // builds buttons
    addLocationButton =
        new JButton(mResourceManagement.lookupMessage("LeftPanel.createShortcut.addLocation.text"));
    addLocationButton.setName(mResourceManagement
        .lookupMessage("LeftPanel.createShortcut.addLocation.name")); //$NON-NLS-1$
    // Only the first character of the looked-up string becomes the mnemonic; a null or empty
    // result leaves the button without one.
    String mnemonicString =
        mResourceManagement.lookupMessage("LeftPanel.createShortcut.addLocation.mnemonic");
    if (mnemonicString != null && mnemonicString.length() > 0) {
      addLocationButton.setMnemonic(mnemonicString.charAt(0));
    }
    addLocationButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          File shortcutFolder = new File(mPathField.getText());
          FilePathValidator fileValidator = new FilePathValidator(shortcutFolder);
          // Any one failure, such as a folder that exists but is not writable, takes the error
          // branch; the typed path is the only argument formatted into the message.
          if (!fileValidator.isValid() || !shortcutFolder.exists()
              || !Filename.isFolderWritable(shortcutFolder) || !shortcutFolder.canRead()) {
            String[] message = {shortcutFolder.getPath()};
            JOptionPane.showMessageDialog(
                mFilesApplication.getParentApp().getMainFrame(),
                mResourceManagement.getFormattedString(
                    "LeftPanel.createShortcut.errorMessage.text", message), //$NON-NLS-1$
                mResourceManagement.lookupMessage("LeftPanel.createShortcut.errorMessage.title"), //$NON-NLS-1$
                JOptionPane.ERROR_MESSAGE);
            // Keeps the dialog showing after the error box, so the user can correct the path
            // instead of starting over.
            setVisible(true);

          } else {
            // Check if this shortcut is already created or not
            if (!(mFilesApplication.getLeftViewer().isNodeAlreadyCreated(mPathField.getText()))) {
              mFilesApplication.getLeftViewer().getMyContentManager()
                  .addShortcut(mPathField.getText(), false);
            }
            setVisible(false);
          }
        } catch (Exception ex) {
        }
      }
    });

    mBrowseButton =
        new JButton(mResourceManagement.lookupMessage("LeftPanel.createShortcut.browse.text"));
    mBrowseButton.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.browse.name")); //$NON-NLS-1$
    mnemonicString = mResourceManagement.lookupMessage("LeftPanel.createShortcut.browse.mnemonic");
    if (mnemonicString != null && mnemonicString.length() > 0) {
      mBrowseButton.setMnemonic(mnemonicString.charAt(0));
    }
    mBrowseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // On Mac the chooser starts at the desktop folder and accepts directories only.
        if (PlatformManagement.isMac()) {
          TIFileChooser tif =
              new TIFileChooser(PlatformManagement.getDesktopFolder(),
                  TIFileChooser.OK_DIRDIALOG, PlatformManagement.isMac());
          tif.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
          // Closing the chooser with nothing chosen leaves the path field as it was.
          if (tif.showDialog(mFilesApplication.getMainFrame()) == TIFileChooser.APPROVE_OPTION) {
            setPathText(tif.getSelectedFile().getAbsolutePath());
          }
        } else {
          // Other platforms get a separate dialog that is given the browse button and the resource
          // manager.
          new SelectFolderDialog(mBrowseButton, mResourceManagement);
        }
        // Focus returns to Add Location after either branch, so Enter confirms the chosen path
        // next.
        addLocationButton.requestFocus();
      }
    });

    mCancelButton =
        new JButton(mResourceManagement.lookupMessage("LeftPanel.createShortcut.cancel.text"));
    mCancelButton.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.cancel.name")); //$NON-NLS-1$
    // Cancel only hides the dialog; nothing is added and the path field keeps its text.
    mCancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    // Making Add Location the default button lets Enter in the path field run the validation and
    // add action.
    getRootPane().setDefaultButton(addLocationButton);
  }

  /**
   * Replaces the whole field text; the browse action uses this to put the chosen absolute path in
   * the field.
   */
  public void setPathText(final String text) {
    mPathField.setText(text);
  }
}
