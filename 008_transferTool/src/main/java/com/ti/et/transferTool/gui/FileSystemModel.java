/*
 * Presents a tree of FilesListDataModel nodes as a tree-table with three columns: file name,
 * destination folder or ID, and status. Tree queries cast each node to FilesListDataModel and read
 * its child vector, treating a null vector as no children. getValueAt replaces the location or ID
 * with a system nickname when the file-management instance supplies a non-blank one. The root is
 * kept in a static field, so constructing another model replaces the root that every instance
 * sees.
 */
package com.ti.et.transferTool.gui;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import javax.swing.JComponent;

/**
 * 
 * Defines the columns and headings to be displayed in combination with the TreeTableModel
 */
public class FileSystemModel

extends AbstractTreeTableModel
implements TreeTableModel {

    /**
     * Header texts are looked up once, when the class loads, so later resource changes do not
     * reach them.
     */
    private static IResourceManagement resourceManager = TransferToolResourceManagement
            .getResourceManager();
    // Names of the columns.
    protected static String[] cNames = { resourceManager.lookupMessage("TransferTool1.FileName.Hdr"), resourceManager.lookupMessage("TransferTool1.DestFolderAndID.Hdr"),
            resourceManager.lookupMessage("TransferTool1.Status.Hdr") };
    protected static FilesListDataModel rootNode = null;

    // Types of the columns.
    protected static Class<?>[] cTypes = { TreeTableModel.class, Integer.class, JComponent.class };

    public static final Integer ZERO = new Integer(0);

    public FileSystemModel(FilesListDataModel superNode)

    {
        super(superNode);
        rootNode = superNode;
    }

    public FilesListDataModel getRootNode() {
        return rootNode;
    }

    public void addRow(FilesListDataModel child) {
        // Throws NullPointerException if the root was built with the one-argument constructor,
        // because its child vector is null.
        rootNode.addChild(child);
    }

    public void addRow(FilesListDataModel parent, FilesListDataModel child) {
        parent.addChild(child);
    }

    public void removeRow(FilesListDataModel parent, FilesListDataModel child) {
        parent.removeChild(child);
    }

    // Some convenience methods.
    protected FilesListDataModel getFile(Object node) {
        return (FilesListDataModel) node;
    }

    /**
     * Returns null, not an empty array, for a node without a child vector.
     */
    protected Object[] getChildren(Object node) {
        FilesListDataModel fileNode = ((FilesListDataModel) node);
        if (fileNode.getChildNodes() != null) {
            return fileNode.getChildNodes().toArray();
        }

        return null;
    }

    // The TreeModel interface - 3 methods.
    public int getChildCount(Object node) {
        FilesListDataModel fileNode = ((FilesListDataModel) node);
        if (fileNode.getChildNodes() != null) {
            return fileNode.getChildNodes().size();
        }
        return 0;
    }

    public Object getChild(Object node, int i) {
        FilesListDataModel fileNode = ((FilesListDataModel) node);
        if (fileNode.getChildNodes() != null) {
            Object[] arr = fileNode.getChildNodes().toArray();
            // Copies the children into a new array on each call. An index outside 0 to size-1
            // throws ArrayIndexOutOfBoundsException.
            return arr[i];
        }
        return null;
    }

    @Override
    public boolean isLeaf(Object node) {
        FilesListDataModel fileNode = ((FilesListDataModel) node);
        // Leaf status comes from the node's own flag and not from whether it holds children.
        return fileNode.isLeaf();
    }

    // The TreeTableModel interface.
    public int getColumnCount() {
        return cNames.length;
    }

    public String getColumnName(int column) {
        return cNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return cTypes[column];
    }

    public Object getValueAt(Object node, int column) {
        try {

            /*
             * A missing node has no values for any column
             */
            if (node == null) {
                return null;
            }

            FilesListDataModel fileNode = (FilesListDataModel) node;
            switch (column) {
            case 0:
                return fileNode.getFileDisplayName();
            case 1: {
                // For example, an ID whose nickname is "Lab 3" shows as "Lab 3", while a null,
                // empty or all-space nickname leaves the raw value.
                String nodeIDDisplayValue = fileNode.getLocOrId();
                String nickName = TransferTool.getInstance().getFileManagementInstance()
                        .getSystemNickname4INodeElectronicID(nodeIDDisplayValue);
                if ((null != nickName) && (nickName.trim().length() > 0)) {
                    nodeIDDisplayValue = nickName;
                }
                return nodeIDDisplayValue;
            }
            case 2:
                return fileNode.getStatus();

            }
        } catch (SecurityException se) {
        } catch (java.lang.NullPointerException ne) {
            // Failures while reading a column give an empty cell instead of reaching the table.
            return null;
        } catch (Exception ne) {
            return null;
        }

        // Reached for column indexes other than 0 to 2 and after a SecurityException.
        return null;

    }
    
}
