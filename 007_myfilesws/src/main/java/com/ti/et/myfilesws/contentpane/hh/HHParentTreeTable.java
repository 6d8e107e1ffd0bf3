/*
 * Shows the handheld list as a tree table and switches the right-click menu by selection. A device
 * root gets the device menu, other rows get the menu borrowed from the handheld file pane, and an
 * empty selection gets none. updateActionState keeps the open and rename actions in line with the
 * selection and also refreshes the file pane's actions. doPaste sends copied files to all
 * connected handhelds or pastes them into one chosen folder.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.IFileView;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;

import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Class HHParentTreeTable.
 */
public class HHParentTreeTable extends FileTreeTable implements IFileView, MyFilesMyContentPaneActionsInterface
{

    private static final long serialVersionUID = 1L;

    /** The Constant LOG. */
    protected static final Logger LOG = Logger.getLogger( HHParentTreeTable.class.getSimpleName() );

    /**
     * Menu for device rows, built from actionsHHParentContent.
     */
    private ContentPaneMenu popupDeviceRow;

    /**
     * The file pane's own popup, reused here for rows that are not device roots.
     */
    private JPopupMenu popupFileRow;

    /**
     * Action ids for the device menu. A "separator" entry divides the open and rename actions from
     * the device actions.
     */
    String[] actionsHHParentContent;

    /**
     * Instantiates a new hH parent tree table.
     * 
     * @param treeTableModel
     *            the tree table model
     * @param app
     *            the app
     * @param contentPaneManager
     *            the content pane manager
     * @param contentPanePanel
     *            the content pane panel
     */
    public HHParentTreeTable(GenericTreeTableModel treeTableModel, MyFilesApplication app, ContentPaneManager contentPaneManager,
                             BaseContentPanel contentPanePanel)
    {
        super( treeTableModel, app, contentPaneManager, contentPanePanel );

        actionsHHParentContent = new String[]
        {
            "action.myfiles.openSelected",
            "action.myfiles.contentPane.rename",
            "separator",
            "action.myfiles.identifySelected",
            "action.captureSelectedHandheld",
            "action.myfiles.installOS",
            "action.myfiles.checkHandheldOSUpdates"
        };

        /* Create a right-click menu for rows pointing to a device. */

        popupDeviceRow = popupRow();
        // The device menu is the initial popup, set before any selection exists.
        this.setComponentPopupMenu( popupDeviceRow );

        /*
         * keep the file context menu for other rows.
         */
        popupFileRow = contentPaneManager.getContentPane( ContentPaneManager.HandheldCP ).getTreeTable().getComponentPopupMenu();

        // Needs the handheld content pane to exist already, because it also updates that pane's
        // actions.
        updateActionState();

        /*
         * listener that updates menu when new rows are selected
         */

        getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent event )
            {

                if ( getSelectedRowCount() > 0 )
                {
                    // A selected row counts as a device row when its file equals its device's
                    // root.
                    if ( getSelectedFile().getDevice().getRoot().equals( getSelectedFile() ) )
                        setComponentPopupMenu( popupDeviceRow );
                    else
                        setComponentPopupMenu( popupFileRow );
                }
                else
                    setComponentPopupMenu( null );
            }
        } );

        // Attaches a PopupMenuSelectionAdapter for this table to the borrowed file menu.
        popupFileRow.addPopupMenuListener( new PopupMenuSelectionAdapter( this ) );

    }

    @Override
    public void doPaste()
    {
        try
        {
            // True only when nothing is selected and the current file's device has a null
            // electronic ID. Every other case pastes into one folder.
            if ( getSelectedFile() == null
                            && ( getSelectedFile() != null || getCurrentFile().getDevice().getDeviceInfo().getElectronicID() == null ) )
            {
                // paste to all connected handhelds
                IFile rootFiles[] = getFilesToCopy();
                // Nothing is sent when there are no files to copy or the transfer tool is already
                // sending.
                if ( ( rootFiles != null ) && ( !mApp.getTransferTool().isTransferToolSending() ) )
                {
                    mApp.send2ConnectedHanhelds( rootFiles );

                    // bring the transfer tool to the front after pasting
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run()
                        {
                            mApp.getTransferTool().toFront();
                        }
                    } );

                }

            }
            else
            {

                // paste to specified handheld
                // Set target folder
                IFile destFolder = null;
                // A selected file pastes into its parent folder, a selected folder receives the
                // paste itself, and no selection uses the current folder.
                if ( getSelectedFile() == null )
                {
                    // nothing selected: paste into the current folder
                    destFolder = getCurrentFile();
                }
                else if ( getSelectedFile().isFile() )
                {
                    // if a specific file is selected, get its parent folder
                    destFolder = getSelectedFile().getParent();
                }
                else
                    // get specific folder to paste to
                    destFolder = getSelectedFile();

                this.paste( destFolder );

            }

        }
        catch (FileManagementException fme)
        {
            LOG.warning( "Error Pasting a File" );
        }
    }

    /**
     * Each call builds a new menu from the current action id array.
     */
    public ContentPaneMenu popupRow()
    {
        return new ContentPaneMenu( (MyFilesActionManager)mApp.getActionManager(), actionsHHParentContent );
    }

    /**
     * Only the open and rename states are set here. The device actions in the menu are not updated
     * by this method.
     */
    public void updateActionState()
    {
        /* update the myHandhelds actions */
        String[] actionsHHParentContent =
        {
                        "action.myfiles.openSelected", "action.myfiles.contentPane.rename"
        };

        boolean[] myHHParentCPActionStates =
        {
                        isOpenSelectedEnabled(), isRenameEnabled()
        };

        /* also update the actions of the file content pane */
        contentPaneManager.getContentPane( ContentPaneManager.HandheldCP ).getTreeTable().updateActionState();
        
        
        myFilesActionManager.updateActions( actionsHHParentContent, myHHParentCPActionStates );

    }

    @Override
    public boolean isSaveSelectedEnabled()
    {

        // Always enabled, whatever the selection.
        return true;
    }

    @Override
    public boolean isOpenSelectedEnabled()
    {
        int countFolderSelected = countFoldersSelected();
        int totalItemsSelected = getSelectedRowCount();
        // Examples: two files give true, one folder alone gives true, two folders give false, and
        // a folder plus a file gives false.
        return ( getSelectedRowCount() > 0 )
                        && ( ( ( countFolderSelected == 1 ) && ( totalItemsSelected == 1 ) ) || ( countFolderSelected == 0 ) );
    }

    private int countFoldersSelected()
    {
        IFile[] files = getSelectedFiles();
        int countFiles = 0;
        try
        {
            // A FileManagementException stops the loop, and the folders counted so far are
            // returned.
            for (IFile file : files)
            {
                if ( file.isFolder() )
                {
                    countFiles++;
                }
            }
        }
        catch (FileManagementException e)
        {
            e.printStackTrace();
        }
        return countFiles;
    }

}
