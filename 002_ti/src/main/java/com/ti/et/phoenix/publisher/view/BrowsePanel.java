/*
 * Builds a titled row with a path text field, a browse button and a refresh button, and pushes the
 * chosen path into the parent panel. The parent's runtime type decides what happens. An
 * ImageAndVideoPanel gets its folder listing refreshed on a background thread, while a
 * PublishViewPreviewPanel gets its document preview refreshed on the calling thread. The last
 * accepted path is kept as a user property and reused as the starting folder of the next browse.
 * createBrowsePanel must run before updateParentPanel, getFolderPath or a refresh, because it
 * creates the text field those read.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * BrowsePanel provides a panel to enter a folder or file path either by 
 * directly typing in the path or using a browse file chooser.
 * 
 */

public class BrowsePanel implements ActionListener {
    
    // UI components
    private PathTextField pathTextField;
    /**
     * Checked with instanceof throughout; a parent of any other type gets no update from browse,
     * Enter or refresh.
     */
    private JPanel parent;
    private TIFileChooser chooser;
    private boolean isFilesOnly;
    private JButton browseRefresh;
    
    /**
     * Subclass of JTextField to make implement cut/copy/paste work between
     * the File menu and context menu
     */
    private class PathTextField extends JTextField implements EditableInterface,
            FocusListener, CaretListener {

        private static final long serialVersionUID = -7090115826620688921L;

        /**
         * Registering itself for focus and caret events lets the application's Edit menu route
         * cut, copy and paste here and keep those menu items' enabled state current.
         */
        public PathTextField(){
            super();
            addFocusListener(this);         
            addCaretListener(this);
        }
        
        public void doCut() {
            cut();
        }

        public void doCopy() {
            copy();
        }

        public void doPaste() {
            paste();
        }

        public void doRename() {
            //No op...
        }
        
        public void doDelete() {
            //No op...
        }

        /**
         * Cut and copy are offered only while some text is selected.
         */
        public boolean isCutEnabled() {
            return getSelectedText() != null;
        }

        public boolean isCopyEnabled() {
            return getSelectedText() != null;
        }

        /**
         * Paste depends on the application clipboard holding plain text, not on the field's own
         * state.
         */
        public boolean isPasteEnabled() {
            return Application.getINSTANCE().getClipboardManager().isDataTypeAvailable("text/plain");
        }

        /**
         * Rename and delete are always reported disabled, matching their empty do-methods.
         */
        public boolean isRenameEnabled() {
            return false;
        }
        
        public boolean isDeleteEnabled() {
            return false;
        }

        /**
         * Marks this field as the focused component so Edit menu commands reach its doCut, doCopy
         * and doPaste.
         */
        public void focusGained(FocusEvent arg0) {
            Application.getINSTANCE().getDocumentApp().getFocusManager().setCurrentFocusedComponent(PathTextField.this);
        }

        public void focusLost(FocusEvent arg0) {
        }

        /**
         * Each caret move can change the selection, so the editable actions are asked to re-check
         * isCutEnabled and the rest; only an NspireActionManager offers that refresh.
         */
        public void caretUpdate(CaretEvent arg0) {
            IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
            if (mApp.getActionManager() instanceof NspireActionManager) {
                ((NspireActionManager)mApp.getActionManager()).updateEditableActions();
            }
        }

    }
    
    public BrowsePanel(JPanel parent, boolean filesOnly)
    {
        super();
        
        this.parent = parent;
        this.isFilesOnly = filesOnly;
        
        // The chooser starts in the documents folder; the browse action moves it to the stored
        // folder before each showing.
        chooser = new TIFileChooser(
                PlatformManagement.getDocumentsFolder(), TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
        
        // Files-only mode pairs with showDialog in the browse action, directory mode with
        // showDirDialog.
        if(isFilesOnly == true)
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        else
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // The title key defaults to the pvobjects text and switches to the tinspiredoc text only
        // for a PublishViewPreviewPanel parent.
        String title = "browsePanel.dialog.pvobjects.title";
        
        if(parent instanceof PublishViewPreviewPanel)
        	title = "browsePanel.dialog.tinspiredoc.title";
        
        chooser.setDialogTitle(MessageUtils.lookupMessage(title));
        chooser.setApproveButtonText(MessageUtils.lookupMessage("browsePanel.dialog.approveText"));
        chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("browsePanel.dialog.approveTooltip"));
    }
    
    
    /**
     * Each call creates a fresh text field and refresh button and reassigns the fields, so only
     * the latest panel is read by getFolderPath and actionPerformed.
     */
    public JPanel createBrowsePanel()
    {
        // create label for the path.
        JLabel pathText = new JLabel();
        
        // create textfield for the path
        pathTextField = new PathTextField();
        pathTextField.setPreferredSize(new Dimension(40, 32));
        // Pressing Enter in the field triggers actionPerformed, the same as the refresh button.
        pathTextField.addActionListener(this);
        
        // create browse button for the path
        final JButton pathBrowse = new JButton();
        pathBrowse.setText(MessageUtils.lookupMessage("browsePanel.path.button"));
        pathBrowse.setPreferredSize(new Dimension(25, 20));
        pathBrowse.setToolTipText(MessageUtils.lookupMessage("browsePanel.path.button.desc"));
        pathBrowse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                String lastVisitedFolder = getStoredFolder();    
                
                // Set the chooser dialog to use current folder
                chooser.setParentDir(lastVisitedFolder);
                
                /* Call chooser dialog */
                int returnVal;
                // Only the files-only dialog disables the main menu bar around the modal call; the
                // directory dialog leaves it enabled.
                if (isFilesOnly) {
                    Application.getINSTANCE().getPerspective().getMenuBar().setEnabled(false);
                    returnVal = chooser.showDialog(Application.getINSTANCE().getMainFrame());
                    Application.getINSTANCE().getPerspective().getMenuBar().setEnabled(true);
                } else {
                    returnVal = chooser.showDirDialog(Application.getINSTANCE().getMainFrame());
                }

                // Cancelling or closing the dialog returns another code and leaves the field
                // unchanged.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    
                    /* Pass path/filename to textField */
                    File dirfile = chooser.getSelectedFile();
                    
                    // A selection that exists on disk is accepted; otherwise the user sees the
                    // non-existent document dialog with the file name and nothing changes.
                    if ((dirfile.isDirectory() || dirfile.isFile()) && dirfile.exists()) {
                        pathTextField.setText(dirfile.getAbsolutePath());
                        // The browse button stays disabled until the parent update ends, so a
                        // second browse cannot start meanwhile.
                        pathBrowse.setEnabled(false);
                        if(parent instanceof ImageAndVideoPanel)
                        {
                            // For the image list the update runs on a new thread, and the button
                            // is re-enabled back on the event thread through invokeLater once the
                            // update returns.
                            Runnable runner = new Runnable() {

                                @Override
                                public void run() {
                                    updateParentPanel();
                                    SwingUtilities.invokeLater(new Runnable() {

                                        @Override
                                        public void run() {
                                            pathBrowse.setEnabled(true);
                                        }
                                    });
                                }
                            };
                            
                            new Thread(runner).start();

                        }
                        else if(parent instanceof PublishViewPreviewPanel)
                        {
                            // The preview panel is updated synchronously on the event thread, so
                            // the button can be re-enabled right after.
                            updateParentPanel();
                            pathBrowse.setEnabled(true);
                        }
                        
                      // Alert user and abort action 
                    } else {
                        JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), 
                                MessageUtils.wordWrap(MessageUtils.formatMessage("documentOpenDialog.documentNonExistent.text", dirfile.getName())), 
                                MessageUtils.lookupMessage("documentOpenDialog.documentNonExistent.title.text"), JOptionPane.ERROR_MESSAGE);
                    }
                   
                }
                
            }
            
            // Picks the folder the dialog opens in. For an image parent this is the stored image
            // folder or the preloaded images folder. For any other parent it is the stored preview
            // path or the examples folder under the application documents folder. A result that no
            // longer exists falls back to the application documents folder, so a stored folder
            // deleted since the last session opens the documents folder instead.
            private String getStoredFolder()
            {    
                String lastVisitedFolder = "";
                
                if(parent instanceof ImageAndVideoPanel)
                {                    
                    lastVisitedFolder = Application.getINSTANCE().getApp().getUserPropertyManager().getUserProperty("publishView.imageAndVideoPanel.lastFolder");
                    lastVisitedFolder = (lastVisitedFolder == null)?PlatformManagement.getPreLoadedImagesFolder():lastVisitedFolder;
                }
                else
                {
                	String examplesFolder = PlatformManagement.getApplicationDocumentsFolder() +
					File.separator + MessageUtils.lookupMessage("app.gettingStarted.relocate.folder");
                    lastVisitedFolder = Application.getINSTANCE().getApp().getUserPropertyManager().getUserProperty("publishView.previewPanel.lastFolder");                
                    lastVisitedFolder =  (lastVisitedFolder == null)?examplesFolder:lastVisitedFolder;
                }
                
                if(new File(lastVisitedFolder).exists() == false )
                {
                    lastVisitedFolder = PlatformManagement.getApplicationDocumentsFolder();
                }
                
                return lastVisitedFolder;
                

            }

        });
        
        // Create browse panel
        String iconName = MessageUtils.lookupMessage("action.browsePanel.refresh.smallIcon");
        ImageIcon imageIcon = Application.getINSTANCE().getResourceManager().createImageIcon(iconName);
        browseRefresh = new JButton(imageIcon);
        browseRefresh.setName(MessageUtils.lookupMessage("action.browsePanel.refresh.name"));
        browseRefresh.setToolTipText(MessageUtils.lookupMessage("action.browsePanel.refresh.text"));
        browseRefresh.setPreferredSize(new Dimension(25, 20));
        // The refresh button shares actionPerformed with the text field.
        browseRefresh.addActionListener(this);
        
        JPanel pathPanel = new JPanel();
        pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.LINE_AXIS));
        
        // Like the dialog title, the border text switches only for a PublishViewPreviewPanel
        // parent.
        String textChooser = "browsePanel.path.border.pvobjects.text";
        
        if(parent instanceof PublishViewPreviewPanel)
        	textChooser = "browsePanel.path.border.tinspiredocs.text";
        
        pathPanel.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage(textChooser)));

        // add every component to the panel.
        pathPanel.add(pathText);
        pathPanel.add(pathTextField);
        pathPanel.add(pathBrowse);
        pathPanel.add(browseRefresh);
        
        return pathPanel;
        
    }
    
    /**
     * Updates the parent panel from the path entered in the text field and
     * stores it as the last used location. Warns the user if the path does
     * not exist.
     */
    public void updateParentPanel() {
        // Reads the text field, so createBrowsePanel must have run first; for an image parent this
        // method is also called from a background thread.
        IUserPropertyManagement property = Application.getINSTANCE().getApp().getUserPropertyManager();
    	// For images the list is refreshed and the path stored even when the folder does not
    	// exist, and the warning follows; an empty path is refreshed and stored without a warning.
    	if(parent instanceof ImageAndVideoPanel)
        {
            ImageAndVideoPanel imagesPanel = (ImageAndVideoPanel)parent;
            // Update list with content of folder
            imagesPanel.updateImagesAndVideoList(getFolderPath());
            // Store current folder
            property.setUserProperty("publishView.imageAndVideoPanel.lastFolder", getFolderPath());    
            
            File folder = new File(getFolderPath());
            if (!folder.exists() && !"".equals(getFolderPath())) {
                JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                        MessageUtils.lookupMessage("browsePanel.tinspiredocs.message.folderexists"),
                        null, JOptionPane.WARNING_MESSAGE);
            }        
        }
        else if(parent instanceof PublishViewPreviewPanel)
        {
            PublishViewPreviewPanel previewPanel = (PublishViewPreviewPanel)parent;
            // The current document is closed first, so an invalid or empty path leaves no document
            // shown.
            previewPanel.closeCurrentDocument();
            File file = new File(getFolderPath());
            // Only an existing regular file is previewed and remembered; a directory path falls to
            // the warning branch.
            if (file.exists() && file.isFile()) {
                previewPanel.updateCardsPreview(getFolderPath());
                property.setUserProperty("publishView.previewPanel.lastFolder", getFolderPath());    
            } else {
                // An empty field clears the panel's tns path instead of warning.
                if ("".equals(getFolderPath())) {
                    previewPanel.setTnsPath("");
                } else if(!"".equals(getFolderPath())){
                    JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                            MessageUtils.lookupMessage("browsePanel.pvobjects.message.fileexists"),
                            null, JOptionPane.WARNING_MESSAGE);
                }
            }
        }       
        
        // The tooltip mirrors the path after every update, whichever branch ran.
        pathTextField.setToolTipText(getFolderPath());
    }
    
    public String getFolderPath()
    {
        return pathTextField.getText();
    }


    public TIFileChooser getChooser() {
        return chooser;
    }

    /**
     * Sets the file chooser used by the browse button.
     */    
    public void setChooser(TIFileChooser chooser) {
        // The browse action reads this field on every click, so a chooser set here is used by the
        // next browse.
        this.chooser = chooser;
    }
    
    /**
     * Events from other sources are ignored. For an image parent the update and revalidate run on
     * a new thread, and the refresh button is re-enabled on the event thread afterwards. For a
     * preview parent all three steps run directly on the event thread.
     */
    public void actionPerformed(ActionEvent evt){
        if(evt.getSource().equals(pathTextField) || evt.getSource().equals(browseRefresh))
        {
            if(parent instanceof ImageAndVideoPanel)
            {
                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        updateParentPanel();
                        parent.revalidate();
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                browseRefresh.setEnabled(true);
                            }
                        });
                    }
                };
                
                new Thread(runner).start();

            }
            else if(parent instanceof PublishViewPreviewPanel)
            {
                updateParentPanel();
                parent.revalidate();
                browseRefresh.setEnabled(true);
            }
        }
    }
    
}
