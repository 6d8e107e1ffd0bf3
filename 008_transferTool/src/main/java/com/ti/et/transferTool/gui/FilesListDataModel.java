/*
 * Holds one row of the file tree: a display name, a location or ID, a status object and an
 * optional vector of child rows. Only the five-argument constructor sets the leaf flag, and the
 * flag does not depend on the children. The one-argument constructor leaves the children null, so
 * addChild and removeChild throw NullPointerException until setChildNodes supplies a vector.
 */
package com.ti.et.transferTool.gui;

import java.util.Vector;

/**
 * 
 * Structure for Tree and its related sub-trees
 */
public class FilesListDataModel {

    private String fileDisplayName = null;
    private String locOrId = null;
    private Object status = null;
    private Vector<FilesListDataModel> childNodes = null;
    private boolean ischildNode = false;

    @Override
    public String toString() {
        return fileDisplayName;
    }

    public FilesListDataModel(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
    }

    public FilesListDataModel(String fileDisplayName, String locOrId, Object status,
            Vector<FilesListDataModel> childNodes, boolean isLeaf) {
        this.fileDisplayName = fileDisplayName;
        this.locOrId = locOrId;
        this.status = status;
        // The caller's vector reference is kept, so changes made through either reference show up
        // in this node.
        this.childNodes = childNodes;
        this.ischildNode = isLeaf;
    }

    /**
     * @return A vector of these data models
     */
    public Vector<FilesListDataModel> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(Vector<FilesListDataModel> childNodes) {
        this.childNodes = childNodes;
    }

    public void addChild(FilesListDataModel fldm) {
        childNodes.add(fldm);
    }

    public void removeChild(FilesListDataModel fldm) {
        childNodes.remove(fldm);
    }

    /**
     * @return The folder/file name to be displayed
     */
    public String getFileDisplayName() {
        return fileDisplayName;
    }

    public boolean isLeaf() {
        return ischildNode;
    }

    public String getLocOrId() {
        return locOrId;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

}
