package com.ti.et.myfilesws.leftpanel;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.FolderChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * JIDE FolderChooser wrapper; construction shows the chooser modally and writes an approved folder
 * into the owning shortcut dialog.
 */
public class SelectFolderDialog {

    private static final long serialVersionUID = 1L;

    FolderChooser folderChooser;
    private CreateShortcutDialog parent;
    private IResourceManagement mResourceManagement;

    public SelectFolderDialog(JButton browseButton,
                              IResourceManagement resourceManagement) {

        // The browse button must already sit inside a CreateShortcutDialog window, otherwise this
        // cast throws before anything is shown.
        parent = (CreateShortcutDialog) browseButton.getTopLevelAncestor();
        mResourceManagement=resourceManagement;
        initComponents();
    }

    /**
      * This method will initialize and show the dialog
      */
    private void initComponents() {
        try {
            folderChooser = new FolderChooser();
            // Hide hidden files
            folderChooser.setFileHidingEnabled(true);
            //In order to set the  title
            folderChooser.setDialogTitle(mResourceManagement.lookupMessage("LeftPanel.folderChooser.title"));
            //In order to set the button name
            folderChooser.setApproveButtonText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.text"));
            //In order to add tooltip to the select button
            folderChooser.setApproveButtonToolTipText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.tooltip"));
            String mnemonicString = mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.menmonic");
            // The mnemonic is the first character of the looked-up text; null or empty leaves no
            // mnemonic.
            if (mnemonicString != null && mnemonicString.length() > 0) {
              folderChooser.setApproveButtonMnemonic(mnemonicString.charAt(0));
            }
            //In order to hide the navigation field
            folderChooser.setNavigationFieldVisible(false);
            //Remove buttons from the chooser's toolbar
            folderChooser.setAvailableButtons(folderChooser.
                                              getAvailableButtons() & ~FolderChooser.BUTTON_DELETE);
            // Each call clears one more flag bit of the available toolbar buttons, using the value
            // the previous call left.
            folderChooser.setAvailableButtons(folderChooser.
                                              getAvailableButtons() & ~FolderChooser.BUTTON_REFRESH);
            folderChooser.setAvailableButtons(folderChooser.
                                              getAvailableButtons() & ~FolderChooser.BUTTON_NEW);
            folderChooser.setAvailableButtons(folderChooser.
                                              getAvailableButtons() & ~FolderChooser.BUTTON_DESKTOP);
            folderChooser.setAvailableButtons(folderChooser.
                                              getAvailableButtons() & ~FolderChooser.BUTTON_MY_DOCUMENTS);
            // The listener sits on the chooser component itself, so it only sees keys delivered to
            // that component.
            folderChooser.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent key) {

                    // swallow F5
                    if (key.getKeyCode() == KeyEvent.VK_F5) {
                        key.consume();
                    }
                }

                public void keyReleased(KeyEvent arg0) {}
                public void keyTyped(KeyEvent arg0) {}

            });
            // Must run before showOpenDialog, since that call blocks until the user closes the
            // chooser.
            this.addNewButton(folderChooser);
            //In order to show the dialog
            int result = folderChooser.showOpenDialog(parent);

            if (result == FolderChooser.APPROVE_OPTION) {

                File currentFolder = folderChooser.getSelectedFile();
                // Compares references with !=, not string contents.
                if (currentFolder.toString() != "") {
                    parent.setPathText(currentFolder.toString());
                }

            }
            //Any exception here is ignored
        }catch(Exception npe){
        	//Do Nothing
        }

    }

    /**
     * Reaches into the chooser's component layout by fixed indexes and casts; if the layout
     * differs, the casts or indexes fail and everything after that point is skipped silently.
     */
    private void addNewButton(FolderChooser fC) {
        try{
        	//in order to add a button to a toolBar
        JToolBar toolBar = (JToolBar) ((JPanel) fC.getComponent(0)).getComponent(0);
        JButton existingButton = (JButton) toolBar.getComponent(5);
        // Shares the existing toolbar button's action, so the new button does the same thing with
        // different text.
        JButton makeFolderButton = new JButton(existingButton.getAction());
        makeFolderButton.setText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.makeFolderButton.text"));
        ButtonPanel buttonPanel = (ButtonPanel) ((JPanel) fC.getComponent(1)).getComponent(2);
        buttonPanel.setSizeConstraint(1);
        //add the button under the "HELP" constraint
        buttonPanel.add(makeFolderButton, "HELP");
        JLabel label = (JLabel) toolBar.getComponent(0);
        label.setText(mResourceManagement.lookupMessage("LeftPanel.folderChooser.label.text"));


		//in order to shrink the combo Box
        JComboBox combo=(JComboBox) toolBar.getComponent(1);
        // Zero sizes on every size property, plus zero visible rows, collapse the combo box in the
        // toolbar layout.
        Dimension minSize = new Dimension(0,0);
        combo.setSize(minSize);
        combo.setMinimumSize(minSize);
        combo.setMaximumSize(minSize);
        combo.setMaximumRowCount(0);
        combo.setPreferredSize(minSize);
        //in order to grab the different exception
	} catch (ClassCastException cce){
		//do nothing
	} catch (ArrayIndexOutOfBoundsException aie){
		//do nothing
	}catch(Exception npe){
    	//Do Nothing
    }
    }
}
