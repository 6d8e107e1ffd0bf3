/*
 * Keeps the connected-handheld section of the left tree in step with the file manager's list of
 * connected devices. The constructor registers this object as a device-change listener and then
 * runs connectedDevicesChanged once. Each notification is moved onto the Swing event thread, where
 * it remembers the selected handheld, rebuilds the section through refreshNode, and then asks for
 * that handheld to be selected again. refreshNode clears and repopulates the children, and
 * showNode attaches or detaches the parent node under the root according to mParentVisible, so
 * that flag must match whether the node is really attached. logConnectedHH writes the electronic
 * IDs of the current child nodes to a log file.
 */
package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * An implementation of the {@link ConnectedDevicesChangedListener} and the {@link ILeftTreeSectionManager}.
 * This class will manage the <b>Connected HH</b> section.
 */

public class LeftTreeDevicesManager implements ConnectedDevicesChangedListener, ILeftTreeSectionManager {

        /**
         * An instance of the {@link LeftViewer}.
         */
        private LeftViewer mLeftViewer;

        /**
         * An instance of the {@link IFileManagement}.
         */
        private IFileManagement mFileManager;

        /**
         * An instance of the {@link LeftTreeNode} client devices.
         */
        private LeftTreeNode mDevicesNode;
        
        /**
         * A flag that indicates if the Connected HH parent node is visible or not.
         */
        private boolean mParentVisible;
        
        /**
         * An instance of the {@link MyFilesApplication}.
         */
        private MyFilesApplication mMyFilesApplication;

        /**
         * Constructs an instance of this class.
         * 
         * @param leftViewer the left viewer
         * @param node the devices parent node.
         */
        public LeftTreeDevicesManager(LeftViewer leftViewer, LeftTreeNode node, MyFilesApplication myFilesApplication) {
                mLeftViewer = leftViewer;
                mFileManager = mLeftViewer.getFileManager();
                mFileManager.addConnectedDevicesChangedListener(this);
                this.mDevicesNode = node;
                // Starts false because the devices node is taken as not yet attached to the root;
                // showNode relies on this flag so that it never inserts the node twice or removes
                // it when it is absent.
                mParentVisible = false;
                mMyFilesApplication = myFilesApplication;
                // Runs the first population, but the work is queued on the Swing event thread, so
                // the section is not yet filled when the constructor returns.
                connectedDevicesChanged();
                
        }

        /**
         * {@inheritDoc}
         */
        public void connectedDevicesChanged() {
            // Notifications may arrive on any thread, so every tree change is queued onto the
            // Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String auxDeviceNickname = null;
                    // The selection is read before refreshNode removes the child nodes, so it can
                    // be restored after the rebuild.
                    LeftTreeNode currentNode = mLeftViewer.getCurrentNode();
                    IDevice currentDevice = null;
                    if(null != currentNode) {
                        currentDevice = currentNode.getIDevice();
                    }
                    // Only a selected handheld node is remembered; any other selection gets no
                    // reselection afterwards.
                    if(null != currentDevice && (currentNode.getType() == LeftTreeNode.TYPE_HANDHELD)) {
                        auxDeviceNickname = currentDevice.getDeviceNickname().toString();
                        // An empty or null nickname falls back to the device's string form as the
                        // name used to find the node again.
                        if(null == auxDeviceNickname || auxDeviceNickname.equals("")) {
                            auxDeviceNickname = currentDevice.toString();
                        }
                    }

                    refreshNode();

                    // Copied into a final local so that the inner Runnable can read it.
                    final String deviceNickname = auxDeviceNickname;

                    if(null != deviceNickname) {
                        // The selection is posted as a further event-thread task, so it runs after
                        // the current task, including the rebuild, has finished.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // The event's source is this inner Runnable, not the manager; the
                                // nickname identifies which node should be selected.
                                LeftTreeSelectNodeEvent event = 
                                    new LeftTreeSelectNodeEvent(this, 0, deviceNickname);
                                ((MyFilesFocusManager) mMyFilesApplication.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
                            }

                        });
                    }
                }
            });
        }

        /**
         * {@inheritDoc}
         */
        public void populateNode() {
                // A null array adds nothing; each device becomes a handheld child appended under
                // the devices node.
                IDevice[] connDevices = mFileManager.enumerateConnectedDevices();

                if (connDevices != null) {
                        for (IDevice connDevice : connDevices) {
                                final LeftTreeNode child = new LeftTreeNode(connDevice, LeftTreeNode.TYPE_HANDHELD);
                                mLeftViewer.insertNode(child, this.mDevicesNode);
                        }
                }
        }
        
        /**
         * {@inheritDoc}
         */
        public void refreshNode() {
                // Order matters: children are cleared and rebuilt before showNode decides
                // visibility, and expansion comes after the node may have been attached.
                mLeftViewer.removeAllNodes(this.mDevicesNode);
                populateNode();
                showNode();
                mLeftViewer.expandNode(this.mDevicesNode);
                updateActionState();
        }

        /**
         * Updates the actions State
         */
        private void updateActionState() {
        }
        
        /**
         * Show/Hide the Connected HH parent node, depending in the connected devices.
         * This methods can show or hide the node at the same time if there is a connected device or not.
         */
        public void showNode() {
                // The file manager is queried again rather than counting children; a null result
                // leaves visibility unchanged.
                IDevice[] connectedDevices = mFileManager.enumerateConnectedDevices();
                if (connectedDevices != null) {
                        if (connectedDevices.length > 0 && !mParentVisible) {
                                // Appended as the root's last child, at an index equal to the
                                // current child count.
                                mLeftViewer.insertNode(mDevicesNode, mLeftViewer.getRoot(), mLeftViewer.getRoot().getChildCount());        
                                mParentVisible = true;
                        } else if (connectedDevices.length <= 0 && mParentVisible) {
                                mLeftViewer.removeNode(mDevicesNode, mLeftViewer.getRoot());
                                mParentVisible = false;
                        }
                }

        } 

        /**
         * Write to an application level log file the HHs electronic IDs currently connected.
         * Any caught exceptions are ignored.
         */
        public void logConnectedHH() {
            // bw stays null unless a file is opened, so the finally block closes only a writer
            // that an exception left open.
            BufferedWriter bw  = null;
            try {
                // Tree children are counted rather than devices queried, so the log reflects what
                // the section shows; with zero children no file is written.
                int count    = mDevicesNode.getChildCount();
                LeftTreeNode ltn = null;
                if (count > 0) {
                    // The path joins the app log folder, the prefs folder name and "-HH.log";
                    // FileWriter without append replaces any earlier log.
                    String _fN =  PlatformManagement.getAppLogFolderPath()+ProductConfig.getAppPrefsFolder()+"-HH.log";
                    bw = new BufferedWriter(new FileWriter(_fN));
                    // Month, day, four-digit year, then a 24-hour time.
                    SimpleDateFormat dateFmt = new SimpleDateFormat("MM dd yyyy HH:mm:ss ");
                    Date date = new Date(System.currentTimeMillis());
                    bw.write("Logged at [MM DD YYYY HH:mm:ss]:"+dateFmt.format(date)+"\n");
                    bw.write("Number of HH connected         :"+count+"\n");
                    bw.write("Connected HH Product ID        :"+"\n");
                    for (int i=0;i <count; i++) {
                        ltn = (LeftTreeNode) mDevicesNode.getChildAt(i);
                        // One electronic ID per line, in tree order.
                        bw.write(ltn.getIDevice().getDeviceInfo().getElectronicID()+"\n");
                    }
                    // Closing here flushes the buffered text, and nulling bw stops the finally
                    // block from closing it again.
                    bw.close();
                    bw = null;
                }
            } catch (Throwable e){
                // ignore
            } finally {
                // Reached with a non-null writer only when writing failed after the file was
                // opened; a failure while closing is ignored as well.
                if (bw != null) {
                    try {
                    bw.close();
                    bw = null;
                    } catch (IOException e2) {
                        // ignore
                    }
                } 
            }
        }

}
