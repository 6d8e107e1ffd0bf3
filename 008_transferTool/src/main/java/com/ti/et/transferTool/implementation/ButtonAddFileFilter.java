/*
 * Filters a file chooser down to directories, so the user can still navigate, plus any file that
 * is either recognised as an nSpire file or can be converted by the file conversion library. The
 * description shown in the chooser comes from a resource message key.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.factory.FileConversionFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ButtonAddFileFilter extends FileFilter {

	TransferTool tool = null;
    private IFileConversion fileConversionManager = FileConversionFactory.getFileConversion();
    private IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	public ButtonAddFileFilter(TransferTool tool){
		this.tool = tool;
	}

	public boolean accept(File f){
		boolean accept=false;
		if (f.isDirectory()){
			accept = true;
		}
		else{
			// The path is lowercased before the nSpire check, so the match ignores case. The
			// conversion check gets the original File.
			if (tool.getFileManagementInstance().isNSpireFile(f.getPath().toLowerCase())){
				accept = true;
			}
            else if(fileConversionManager.isConversionSupported(f))  {
                accept = true;
            }
			else{
				accept = false;
			} 
		}
		return accept;
	}

	public String getDescription(){
		return resourceManager.lookupMessage("DeviceFileChooser.4.FilterAll.desc");
	}
}
