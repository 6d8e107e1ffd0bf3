/*
 * Selects the first child of the content node in the left panel and then moves focus to the
 * content pane. If the node is not found, only the focus moves.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ViewContentAction extends MyFilesBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private MyFilesApplication mApp;

    public ViewContentAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
        super(resourceManagement, resourceKey);
        mApp = app;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        LeftTreeNode node = mApp.getLeftViewer().getNode("action.myfiles.viewContent.text");
        if (node != null) {
            // Go to the first child of the content node
            mApp.getLeftViewer().selectNode((LeftTreeNode) node.getFirstChild());
        }
        // Focus moves whether or not a node was selected.
        mApp.getLeftViewer().sendFocusToContentPane();
    }
}
