package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the clipboard or drag contents for a list of files.
 */
public class TransferableFactory {

	private TransferableFactory() {
	}

	/**
	 * Files of this computer go as a platform file list, so other programs take them too; a list
	 * holding handheld files goes as a DeviceFileList.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Transferable createIPXFileListTransferable(List fileList) {
		List<File> hostFiles = new ArrayList<File>();
		for (Object o : fileList) {
			// One file that is not on the computer sends the whole original list as a
			// DeviceFileList. An empty list becomes an empty platform file list.
			if (!(o instanceof PXHostFile)) {
				return new DeviceFileList((List<IPXFile>) fileList);
			}
			// Other programs get the file by its full path on this computer.
			hostFiles.add(new File(((PXHostFile) o).getFullPath()));
		}
		return new JavaFileList(hostFiles);
	}
}
