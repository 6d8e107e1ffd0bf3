package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeListener;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;

/**
 * Start implementation to display the Look In combo box in the Navigation Pane.
 */
public class LookInComboBox extends JComboBox implements LeftTreeRenameNodeListener {
    private static final long serialVersionUID = 1L;
    private FileTreeTable treeTable;
    private BaseContentPanel baseContentPanel;
    /**
     * The two flags stop the folder-changed listener and the action listener from reacting to
     * combo changes made by each other or by setStrings itself.
     */
    boolean inSelectionChanged = false; // used to avoid reentrancy
    boolean inActionPerformed = false; // used to avoid reentrancy
    private IFile parentFile = null;
    private IFile currentFile;
    private String deviceNickname = null;
    private String devicesConnected = null;
    private MyFilesFocusManager mFocusManager;

    public LookInComboBox(FileTreeTable treeTable) {
        super();
        this.treeTable = treeTable;
        this.baseContentPanel = treeTable.getBaseContentPanel();
        this.mFocusManager = treeTable.getMyFilesFocusManager();

        // to ensure activeComp will be set to ContentPane whenever this control is given the focus
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                mFocusManager.setCurrentFocusedComponent(treeTable);
                super.focusGained(e);
            }
        });

        mFocusManager.getLeftTreeRenameNodeIterator().addLeftTreeRenameNodeListener(this);

        /**********************************************************
         * This listener handles the behavior of the Combo Box whenever the
         * folder viewed by the Content Pane changes.
         */
        this.treeTable.addViewedFolderChangedListener(new FolderChangedListener() {
            public void folderChanged(IFile nCurrentFile, IFile nParentFile, GenericRow[] currentRow) {
                // if combo box is in the process of selecting or performing an action, ignore changes
                if (inSelectionChanged || inActionPerformed)
                    return;
                inSelectionChanged = true; // avoid reentrancy

                currentFile = nCurrentFile;
                parentFile = nParentFile;
                if ((currentFile != null) && (currentFile.getDevice() != null)) {
                    try {
                        // A device that is not responsive or a folder that cannot be read shows
                        // the error panel and disables the combo.
                        if (!currentFile.getDevice().isNonResponsive()
                                && currentFile.isReadable()) {
                            setStrings(currentFile, parentFile);
                            setEnabled(true);
                            //reset selection to the current page after going to parent folder
                            setSelectedIndex(0);
                        } else // Display the Location Not Found Dialog
                        {
                            // A null file makes setStrings show only an error entry built from
                            // currentFile's device.
                            setStrings(null, currentFile); // no valid argument
                            baseContentPanel.getTreeTable().showErrorPanel("ContentPane.LocationNotFound");
                            setEnabled(false);
                            // notify preview pane no items selected
                            ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent(this, 0, "preview.message.noItemSelected");
                            baseContentPanel.getContentPaneManager().notifyContentPaneErrorListener(cpErrorHandler);
                        }
                    } catch (FileManagementException e) {

                        e.printStackTrace();
                        // The flag is also cleared on the normal path below, so this reset is
                        // redundant but harmless.
                        inSelectionChanged = false; //avoid reentrancy
                    }
                }
                inSelectionChanged = false; //avoid reentrancy
            }
        });

        /**********************************************************
         * Handling selections by the user. The Combo Box is a <code>JComboBox
         * </code> having Strings as the elements.
         * The behavior required for the combo box is to go to the folder
         * specified by the selection in the combo box.  Also the
         * Combo Box should not change the items of the box.
         */
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // if combo box is in the process of selecting or performing an action, ignore changes
                if (inSelectionChanged || inActionPerformed)
                    return;
                inActionPerformed = true; // avoid reentrancy
                // Ensure someone is selected.
                int selectedIndex = getSelectedIndex();
                // With nothing selected the first entry is used; when the list is empty,
                // setSelectedIndex leaves the index at -1.
                if (selectedIndex < 0) {
                    setSelectedIndex(0);
                    selectedIndex = getSelectedIndex();
                }
                int maxIndex = getItemCount();
                String str = (String) getItemAt(selectedIndex);

                // With a single entry there is nowhere to navigate, so nothing happens.
                if (maxIndex > 1) {
                    // if selecting last item, the parent folder is desired
                    if ((selectedIndex + 1) == maxIndex) {
                        treeTable.gotoParentFolder(currentFile.getDevice());
                        setStrings(treeTable.currentFile, parentFile);
                    } else {
                        str = getOnlyPath(str);
                        treeTable.gotoFolder(str, currentFile.getDevice());
                        setStrings(treeTable.currentFile, parentFile);
                    }
                }
                inActionPerformed = false; // avoid reentrancy
            }
        });
    }

    /**
     * An empty combo is disabled instead of selecting, which avoids an out-of-range index.
     */
    public void setSelectedIndex(int anIndex) {
        if (this.getItemCount() == 0) {
            setEnabled(false);
            return;
        }
        setEnabled(true);
        super.setSelectedIndex(anIndex);
    }

    /**
     * This method removes all the items in the combo box
     * and then initialize the combo box with it's current location and parent.
     *
     * @param file,
     *            current file.
     * @param parentFile, current root directory.
     */
    private void setStrings(IFile file, IFile parentFile) {
        // Clearing the items fires combo events; callers set a reentrancy flag first so the action
        // listener ignores them.
        removeAllItems();

        if (file == null) {
            String errorMsg = "";
            // Only device type 3 gets a device-name message; for other types the entry is an empty
            // string.
            if (parentFile.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE)
                errorMsg = treeTable.getDeviceName(parentFile.getDevice())
                        + " " + treeTable.getResourceManagement().lookupMessage("ContentPane.HandheldUnavailable.msg");
            this.addItem(errorMsg);
            return;
        }

        String root = "";
        if (parentFile.getDevice() != null && parentFile.getDevice().getDeviceInfo() != null && file.getDevice() != null && file.getDevice().getDeviceInfo() != null) {

            // Serial numbers are compared by reference with != and ==, not with equals.
            if (parentFile.getDevice().getDeviceInfo().getSerialNumber() != file.getDevice().getDeviceInfo().getSerialNumber()) {
                devicesConnected = parentFile.getDevice().getDeviceInfo().getSerialNumber();
                root = devicesConnected.concat("/");
            }

            if (parentFile.getDevice().getDeviceInfo().getSerialNumber() == file.getDevice().getDeviceInfo().getSerialNumber()
                    && parentFile.getDevice().getDeviceInfo().getSerialNumber().equals(treeTable.getResourceManagement().lookupMessage("ContentPane.Lookin.devicesConnected")))
                deviceNickname = file.getDevice().getDeviceInfo().getSerialNumber();
            else
                deviceNickname = file.getDevice().getDeviceNickname().equals("") ?
                        file.getDevice().toString() : file.getDevice().getDeviceNickname();
            // The root prefix is an optional serial number plus "/", followed by the device
            // nickname or the device's toString when the nickname is empty.
            root = root.concat(deviceNickname);

        }

        String str = file.getFullPath().startsWith(parentFile.getFullPath()) ? file.getFullPath().substring(parentFile.getFullPath().length()) : file.getFullPath();

        // A file at "/" adds no path after the root prefix.
        str = file.getFullPath().equals("/") ? "" : parentFile.getFullPath().concat(str);
        root = root.concat(str);

        // add the current path and each ancestor down to the parent path
        if (file instanceof HostFile) {
            String[] strings = file.getHierarchy();
            for (int i = strings.length - 1;
                 i >= 1 && !root.equals(treeTable.parentPath);
                 root = root.substring(0, root.length() - strings[i].length() - (i > 1 ? 1 : 0)),
                         i--) {
                this.addItem(root);
            }
        } else {
            // Other files split the combined root string, and every step removes a slash as well.
            String[] strings = root.split("/");
            for (int i = strings.length - 1;
                 i >= 1 && !root.equals(treeTable.parentPath);
                 root = root.substring(0, root.length() - strings[i].length() - (i > 0 ? 1 : 0)),
                         i--) {
                this.addItem(root);
            }
        }

        // The last entry added is the shortest prefix; the action listener treats it as the parent
        // folder.
        this.addItem(root);

    } // Set the Strings

    /**
     * Removes the leading serial-number and nickname segments that setStrings put in front and
     * rebuilds an absolute path ending in "/". Example: with a nickname set, "Nick/a/b" gives
     * "/a/b/".
     */
    private String getOnlyPath(String destFolder) {
        int i = 0;
        String destString = "";
        if (devicesConnected != null && destFolder.startsWith(devicesConnected)) {
            i = i + 1;
        }
        if (deviceNickname != null) {
            i = i + 1;
        }
        if (i > 0) {
            String[] hierachy = destFolder.split("/");
            destString = "/";
            for (; i < hierachy.length; i++) {
                destString = destString + hierachy[i] + "/";
            }
        } else
            destString = destFolder;
        return destString;
    }

    @Override
    public LeftTreeNode leftTreeRenameNode(LeftTreeRenameNodeEvent e) {
        if (treeTable.currentFile != null && parentFile != null) {
            // The flag makes the action listener ignore the item changes caused by rebuilding the
            // list.
            inActionPerformed = true;
            setStrings(treeTable.currentFile, parentFile);
            inActionPerformed = false;
        }
        return null;
    }

}
