/*
 * Shows the files on one connected handheld device in the right-hand content pane, and reacts when
 * that device goes away or comes back. The constructor builds the look-in combo, an up-level
 * button and a new-folder button, then registers the pane as a connected-devices listener.
 * populate records the selected device in firstDevice and points the tree table at that device's
 * root, using its serial number as the path. connectedDevicesChanged reads firstDevice and
 * lastDeviceDisconnected: a device that turns non-responsive is remembered and reported in a
 * warning dialog. A later call that finds a connected device with the same serial number
 * re-selects it in the left tree.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.jidesoft.swing.JideButton;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.LookInComboBox;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.Application;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Class used to display the contents of a connected device in the right side
 * panel in whichever view has been selected.
 *
 * This extends BaseContentPanel.
 */
public class HHContentPane extends BaseContentPanel implements ConnectedDevicesChangedListener {

    private static final long serialVersionUID = 1L;

    private LookInComboBox combo;

    private FileTreeTable treeTable;

    /**
     * Device whose contents are shown. It is set by createFileList and populate, and cleared once
     * a disconnection has been handled; after that, connectedDevicesChanged does nothing until the
     * next populate.
     */
    private IDevice firstDevice;

    /**
     * Display name of firstDevice as computed in populate; read by the log messages in
     * connectedDevicesChanged.
     */
    private String deviceName;
    /**
     * Device last seen as non-responsive. It stays set until a connected device with the same
     * serial number is found, and while it equals firstDevice the first branch of
     * connectedDevicesChanged is skipped.
     */
    private IDevice lastDeviceDisconnected = null;

    private JOptionPane optionPane;
    /**
     * Warning dialog, rebuilt by updateDisconnectedDialog before each showing.
     */
    private JDialog disconnectedError;
    /**
     * Set when a reconnection matched lastDeviceDisconnected; while false, connectedDevicesChanged
     * moves the left-tree selection away from the device.
     */
    private boolean isConnectedAgain;

    /**
     * Constructor
     *
     * @param mApp        the myFiles application
     * @param contentPane the content
     */
    public HHContentPane(MyFilesApplication mApp, ContentPaneManager contentPane) {

        // getTreeTable, comboPanel and folderNavigationPanel are inherited and are used right
        // after this call, so it has to come first.
        super(mApp, contentPane);

        // The cast expects the base class to have built a FileTreeTable; the field and the combo
        // below share this one table instance.
        treeTable = (FileTreeTable) getTreeTable();

        combo = new LookInComboBox(treeTable);
        // Zero minimum sizes let the combo, label and panel shrink when the pane is narrowed.
        combo.setPreferredSize(new Dimension(500, 1));
        combo.setMinimumSize(new Dimension(0, 0));

        JLabel lookInLabel = new JLabel(mApp.getResourceManager().lookupMessage("ContentPane.Lookin.text"), JLabel.RIGHT);
        lookInLabel.setMinimumSize(new Dimension(0, 0));
        lookInLabel.setBorder(new EmptyBorder(0, 0, 0, 3));

        comboPanel.add(lookInLabel, "fix");
        comboPanel.add(combo, "flexible");
        comboPanel.setMinimumSize(new Dimension(0, 0));
        comboPanel.setPreferredSize(new Dimension(600, 1));

        // Each button takes its behavior from the shared action manager; setText("") drops the
        // name text that setAction copies from the action, so the button shows no label.
        JideButton bAux;
        bAux = new JideButton();
        bAux.setName(mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.upLevel"));
        bAux.setAction(((MyFilesActionManager) mApp.getActionManager()).getAction("action.myfiles.contentPane.upLevel"));
        bAux.setText("");
        folderNavigationPanel.add(bAux);

        bAux = new JideButton();
        bAux.setName(mApp.getResourceManager().lookupMessage("action.myfiles.newFolder"));
        bAux.setAction(((MyFilesActionManager) mApp.getActionManager()).getAction("action.myfiles.newFolder"));
        bAux.setText("");
        folderNavigationPanel.add(bAux);

        // Once registered, connectedDevicesChanged can be called before any populate; firstDevice
        // is still null then, so such a call does nothing.
        mApp.getFileManager().addConnectedDevicesChangedListener(this);
        makeDisconnectedDialog();
    }

    /**
     * Get the file list of all files and folders in the current view.
     *
     * @param mSelectable the list of files and folders
     * @return the list of all files and folders
     */
    public List<?> createFileList(ISelectable mSelectable) {
        // Returns null when the selection carries no device. Otherwise it sets firstDevice and the
        // inherited firstParent to the device and its root, and wraps each entry from
        // listFiles(true, null) in an HHRow.
        if (mSelectable.getIDevice() != null) {
            firstDevice = mSelectable.getIDevice();
            firstParent = mSelectable.getIDevice().getRoot();
            IFile[] roots = firstParent.listFiles(true, null);
            List<HHRow> rootList = new ArrayList<HHRow>();
            for (IFile root : roots) {
                rootList.add(new HHRow(root, mApp));
            }
            return rootList;
        } else
            return null;
    }

    /**
     * The parameter shadows the field, so the row gets the caller's application.
     */
    public HHRow createRow(IFile file, MyFilesApplication mApp) {
        return new HHRow(file, mApp);
    }

    /**
     * The argument is ignored; the row is built with no file and the pane's own mApp.
     */
    public GenericRow createRow(MyFilesApplication app) {
        return new HHRow(null, mApp);
    }

    public GenericTreeTable createTreeTable(GenericTreeTableModel tableModel) {
        return new HHTreeTable(tableModel, mApp, contentPaneManager, this);
    }

    public GenericRow createRow(MyLink link) {
        //TODO Not yet Implemented
        return null;
    }

    public GenericRow createRow(MyLink link, MyFilesApplication app) {
        //TODO Not yet Implemented
        return null;
    }

    /**
     * The base populate runs first, and everything after it reads treeTable.parentList and
     * firstSelectable as they stand after that call.
     */
    public void populate(ISelectable selectable) {
        super.populate(selectable);
        firstDevice = selectable.getIDevice();
        deviceName = treeTable.getDeviceName(firstDevice);
        // currentRow is given the same array as parentRow, so the copy loop fills both; for
        // example, a parentList of 3 rows gives one 3-slot array seen through both fields.
        treeTable.parentRow = new GenericRow[treeTable.parentList.size()];
        treeTable.currentRow = treeTable.parentRow;
        for (int i = 0; i < treeTable.parentList.size(); i++)
            treeTable.parentRow[i] = (GenericRow) treeTable.parentList.get(i);

        // Reads firstSelectable rather than the argument; the parent file is the device root, and
        // the path shown for it is the device's serial number.
        treeTable.setParentFile(firstSelectable.getIDevice().getRoot());
        treeTable.parentPath = firstSelectable.getIDevice().getDeviceInfo().getSerialNumber();

        treeTable.currentFile = treeTable.getParentFile();
        treeTable.currentPath = treeTable.parentPath;

        // The view starts at the root, and the selection change is fired after the first row is
        // selected so listeners see the new location.
        treeTable.selectFirstRow();
        treeTable.fireSelectionChangedListener(treeTable.currentFile, treeTable.getParentFile());
    }

    /**
     * HandheldCP identifies this pane type; HHParentContentPane uses HandheldParentCP.
     */
    public int getType() {
        return ContentPaneManager.HandheldCP;
    }

    /**
     * Builds the dialog once with only its title; the message is filled in later by
     * updateDisconnectedDialog.
     */
    private void makeDisconnectedDialog() {
        optionPane = new JOptionPane();
        optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
        disconnectedError = optionPane.createDialog(this, mApp.getResourceManager().lookupMessage("ContentPane.HandheldDisconnected.title"));
    }

    /**
     * A new dialog is created from the same option pane each time so it is sized for the current
     * message; the local deviceName names lastDeviceDisconnected, not the field.
     */
    private void updateDisconnectedDialog() {
        String deviceName = treeTable.getDeviceName(lastDeviceDisconnected);
        optionPane.setMessage(deviceName + " " + getResourceManagement().lookupMessage("ContentPane.HandheldDisconnected.msg"));
        optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
        disconnectedError = optionPane.createDialog(this, mApp.getResourceManager().lookupMessage("ContentPane.HandheldDisconnected.title"));
    }

    /**
     * Acts only while firstDevice is set. The first branch handles a device that has just turned
     * non-responsive. The second runs when the current file is null or the device is already
     * recorded as disconnected, and searches for its return.
     */
    public void connectedDevicesChanged() {
        if (firstDevice != null) {
            if (treeTable.getCurrentFile() != null && lastDeviceDisconnected != firstDevice) {

                // Recording the device makes later calls skip this branch and fall through to the
                // reconnection search.
                if (firstDevice.isNonResponsive()) {
                    lastDeviceDisconnected = firstDevice;
                    treeTable.fireSelectionChangedListener(treeTable.getCurrentFile(), treeTable.getParentFile());

                    isConnectedAgain = false;

                    // The warning appears only when the My Files perspective is active and this
                    // kind of pane is in front; a dialog from JOptionPane.createDialog is modal,
                    // so setVisible waits until the user closes it.
                    if (mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equalsIgnoreCase(Application.MYFILES_PERSPECTIVE)
                            && contentPaneManager.getCurrentPane() instanceof HHContentPane) {

                        updateDisconnectedDialog();
                        disconnectedError.setVisible(true);
                    }

                    LOG.info("Notifying LeftTree Select Node " + deviceName);
                    // isConnectedAgain is read after the modal dialog returns. With no devices
                    // left, My Content is selected; otherwise the first child of the devices node
                    // is selected.
                    if (!isConnectedAgain) {
                        if (mApp.getLeftViewer().getFileManager().enumerateConnectedDevices().length <= 0) {
                            mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getMyContentNode());
                        } else {
                            mApp.getLeftViewer().selectNode((LeftTreeNode) mApp.getLeftViewer().getDevicesNode().getFirstChild());
                        }
                    }
                }
            } else if (lastDeviceDisconnected != null) {
                IDevice[] newDevices = mApp.getFileManager().enumerateConnectedDevices();

                for (IDevice device : newDevices) {
                    // Devices are matched by serial number, so a reconnected handheld that arrives
                    // as a new object still counts as the same device.
                    if (lastDeviceDisconnected.getDeviceInfo().getSerialNumber().equals(device.getDeviceInfo().getSerialNumber())) {

                        lastDeviceDisconnected = null;
                        isConnectedAgain = true;
                        final IDevice nDevice = device;
                        // The left-tree event is posted later on the event thread; it names the
                        // device by nickname, or by its toString text when the nickname is empty.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                LOG.info("Notifying LeftTree Select Node " + deviceName);
                                LeftTreeSelectNodeEvent event =
                                        new LeftTreeSelectNodeEvent(this, 0,
                                                nDevice.getDeviceNickname().equals("") ? nDevice.toString() : nDevice.getDeviceNickname());
                                ((MyFilesFocusManager) mApp.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
                            }
                        });
                        break;
                    }
                }

                // With no match, the selection moves to My Content if nothing is connected, and
                // otherwise to the first device node.
                if (!isConnectedAgain) {
                    if (mApp.getLeftViewer().getFileManager().enumerateConnectedDevices().length <= 0) {
                        mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getMyContentNode());
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                mApp.getLeftViewer().selectNode((LeftTreeNode) mApp.getLeftViewer().getDevicesNode().getFirstChild());
                            }
                        });
                    }
                }
                // Clearing firstDevice stops further handling until populate sets a device again,
                // even when no reconnection was found.
                firstDevice = null;
            }
        }
    }

    /**
     * After the base refresh, fires a left-tree rename event with an empty name through the focus
     * manager's rename iterator.
     */
    public void updateTable() {
        super.updateTable();

        LeftTreeRenameNodeEvent event =
                new LeftTreeRenameNodeEvent(this, 0, "");
        ((MyFilesFocusManager) mApp.getFocusManager()).getLeftTreeRenameNodeIterator().fireLeftTreeRenameNodeEvent(event);

    }

}
