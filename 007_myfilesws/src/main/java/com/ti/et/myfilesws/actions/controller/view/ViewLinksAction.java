/*
 * Selects the links node in the left panel, found by its resource key, and then moves focus to the
 * content pane. If the node is not found, only the focus moves.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ViewLinksAction extends MyFilesBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private MyFilesApplication mApp;

    public ViewLinksAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
        super(resourceManagement, resourceKey);
        mApp = app;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        LeftTreeNode node = mApp.getLeftViewer().getNode("action.myfiles.viewLinks.text");
        if (node != null) {
            mApp.getLeftViewer().selectNode(node);
        }
        // Focus moves even when the links node was not found.
        mApp.getLeftViewer().sendFocusToContentPane();
    }
}
