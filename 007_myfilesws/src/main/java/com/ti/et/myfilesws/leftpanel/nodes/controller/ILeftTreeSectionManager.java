package com.ti.et.myfilesws.leftpanel.nodes.controller;

/**
 * A generic interface for all left tree section managers. A left tree section manager represents the manager of a 
 * section of the left tree.
 *
 */

public interface ILeftTreeSectionManager {

    /**
     * Populates a section node.
     */
    public void populateNode();

    /**
     * Refreshes the section node. If an entry is deleted this method might be used to remove the entry.
     */
    public void refreshNode();

}
