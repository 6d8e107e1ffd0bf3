/*
 * Filters a Swing file chooser so it shows only directories, with a description text looked up
 * from the Transfer Tool resources.
 */
package com.ti.et.transferTool.gui;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Implementation of the directory filter to use the Device directory chooser
 */
class DeviceFolderFilter extends FileFilter {

    /**
     * Looked up once per filter instance, when it is constructed.
     */
    IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(File f) {
        boolean accept = false;
        // A null file or any non-directory is rejected.
        if (null != f && f.isDirectory()) {
            accept = true;
        }
        return accept;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {    	
    	return resourceManager.lookupMessage("DeviceFileChooser.FolderFilter.desc"); 
    }

}
