package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.web.event.WebLocationModel;
import com.ti.et.web.event.WebLocationStateEvent;
import com.ti.et.web.event.WebLocationStateListener;

import java.util.Arrays;

/**
 * An implementation of the {@link ILeftTreeSectionManager}.
 * This class will manage the <b>Web Content</b> section.
 *
 */
public class LeftTreeWebLocationsManager implements ILeftTreeSectionManager {

        /**
         * An instance of the {@link LeftViewer}.
         */
        private LeftViewer mLeftViewer;

        /**
         * An instance of the {@link IFileManagement}.
         */
        private IFileManagement mFileManager;

        /**
         * An instance of the {@link LeftTreeNode} web content.
         */
        private LeftTreeNode mWebContentNode;

        /**
         * Constructs an instance of this class.
         * 
         * @param leftViewer the left viewer
         * @param node the web content parent node.
         */
        public LeftTreeWebLocationsManager(LeftViewer leftViewer, LeftTreeNode node) {
                this.mLeftViewer = leftViewer;
                this.mFileManager = mLeftViewer.getFileManager();
                this.mWebContentNode = node;
                
                WebLocationStateListener webLocationStateListener = new WebLocationStateListener() {

                        public void stateChanged(WebLocationStateEvent we) {
                                // Only STATE_FINAL repopulates and shows the section; every
                                // other state is ignored.
                                if (we.getModelState() == WebLocationModel.STATE_FINAL){
                                        populateNode();
                                        showNode();
                                }
                                
                        }                       
                };
                
                
    	        FileManagementFactory.getFileManagement().getWebHandler().addWebListener(webLocationStateListener);
        }

        /**
         * {@inheritDoc}
         */
        public void populateNode() {
                IDevice[] webLocations = mFileManager.enumerateWebLocations();

                if (webLocations != null) {
                        // The web locations are sorted by their natural order, so IDevice must be
                        // Comparable or the sort throws ClassCastException.
                        Arrays.sort(webLocations);
                        mWebContentNode.removeAllChildren();
                        for (IDevice webLocation : webLocations) {
                                final LeftTreeNode child = new LeftTreeNode(webLocation, ISelectable.TYPE_WEB_IFILE);
                                // Existing children are cleared before the loop, so each call
                                // to populateNode rebuilds the list of locations.
                                mWebContentNode.add(child);
                        }
                }
        }
        
        /**
         * {@inheritDoc}
         */
        public void refreshNode() {
                // Not needed at the moment
        }
        
        /**
         * Shows the web content parent node if there are web locations.
         */
        public void showNode() {
                IDevice[] webLocations = mFileManager.enumerateWebLocations();
                if (webLocations != null && webLocations.length > 0) {
                        // The root's last child is assumed to be the Connected HH node when its
                        // text matches that label; getLastChild throws on a root that has no
                        // children.
                        LeftTreeNode lastChild = (LeftTreeNode)mLeftViewer.getRoot().getLastChild();
                        int position = mLeftViewer.getRoot().getChildCount();
                        if (lastChild != null && lastChild.getUserObject().equals(mLeftViewer.getResourceManagement().lookupMessage("action.myfiles.viewConnectedHHs.text"))){
                        	// keep the connected HHs node as the last one
                        	position --;
                        	
                        }
                        // Insertion happens on every call while locations exist, with no flag
                        // tracking whether the node is already shown.
                        mLeftViewer.insertNode(mWebContentNode, mLeftViewer.getRoot(), position);        
						mLeftViewer.expandNode(mWebContentNode);
                }
        }        
}
