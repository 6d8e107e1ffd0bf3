/*
 * Moves the left panel to the connected-handhelds node and then gives focus to the content pane.
 * The action is enabled only while the file manager reports at least one connected device. It
 * registers itself with the file manager in its constructor and recomputes its enabled state on
 * each change notification.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ViewConnectedHandheldsAction extends MyFilesBaseAbstractAction
    implements ConnectedDevicesChangedListener {

    private static final long serialVersionUID = 1L;
    private MyFilesApplication app;

    public ViewConnectedHandheldsAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
        super(resourceManagement, resourceKey);
        // The application is used right away in the constructor, so null is rejected here with a
        // clear message.
        if (null == app) {
            throw new IllegalArgumentException("MyFilesApplication cannot be null");
        }
        this.app = app;
        this.app.getFileManager().addConnectedDevicesChangedListener(this);
        // The initial state is set now because no change event may arrive before the action is
        // first shown.
        updateEnabledState();
    }

    private void updateEnabledState() {
        boolean shouldEnable = false;
        // For example, zero connected devices gives length 0, so the action is disabled.
        if (app.getFileManager().enumerateConnectedDevices().length > 0) {
            shouldEnable = true;
        }
        setEnabled(shouldEnable);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The node is found by its resource key; if it is missing, the selection is skipped but
        // focus still moves.
        LeftTreeNode node = app.getLeftViewer().getNode("action.myfiles.viewConnectedHHs.text");
        if (node != null) {
            app.getLeftViewer().selectNode(node);
        }

        app.getLeftViewer().sendFocusToContentPane();
    }

    public void connectedDevicesChanged() {
        updateEnabledState();
    }
}
