package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * This class is a collection of utility functions for file processing
 *
 */
public class FileProcessingUtils {
	
    /**
     * This function iterates through a list of IPXFiles and expands ("flattens") it,
     * recursing into folders and adding the files of lesson bundles.
     * @param fileArray The files/folders to expand.
     * @return the given files followed by the contents of their folders and bundles
     */
	public static Vector<IPXFile> expandFoldersInFileArray(IPXFile[] fileArray) throws DeviceException{		
        // The expanded list is depth first: each item comes right before its contents. Lesson
        // bundles are not recursed into; only their bundle file list is appended, as host files.
        Vector<IPXFile> vector = new Vector<IPXFile>(fileArray.length);
        boolean isBundle = false;
        for (int i = 0; i < fileArray.length; i++)
        {
        	vector.add(fileArray[i]);
        	isBundle = LessonBundleAPI.isLessonBundle(fileArray[i]);
        	
        	if (fileArray[i].isFolder() && !isBundle){
        		vector.addAll(expandFoldersInFileArray(fileArray[i].listAllFiles()));
        	}
        	
            else if ( isBundle )
            {
                List<File> list = Arrays.asList(LessonBundleAPI.getBundleFileList(fileArray[i]));
                for ( File file: list)
                {
                	vector.add(new PXHostFile(file.getAbsolutePath()));
                }
            }
        }
		return vector;
	}

	/**
	 * Decides where to place the destination folder for a file.
	 * 
	 * @param srcParentFolder -- the source folder path; it is a prefix of the parent path of file
	 * (not necessarily the immediate parent).
	 * 
	 * @param file This is the file/folder whose paths are used to create analogous
	 * folders under destFolder.
	 * 
	 * @param destFolder -- the folder under which the destination folder is created
	 */
	public static IPXFile determineCurrentDestFolder(String srcParentFolder, IPXFile file, IPXFile destFolder) {
	    //If destFolder is null then don't waste time. return that 
	    //no destFolder was made.
	    if (null == destFolder)
	    {
	        return null;
	    }

	    // The source prefix is cut off the parent path, which leaves the relative subpath to
	    // recreate under destFolder. For example, "/a/b/c" with the prefix "/a" gives "/b/c" and
	    // then "b/c". This fails if srcParentFolder is not a prefix of the parent path.
	    String remainingPart = file.getParentPath().substring(srcParentFolder.length());
	    String fileSeparator = file.getDevice().getSeparator();

	    if ( remainingPart.startsWith(fileSeparator) )
	    {
	        // Only one separator character is dropped, so a separator is assumed to be a single
	        // character long.
	        remainingPart = remainingPart.substring(1);
	    }
	    if ( file instanceof PXFile )
	    {
	        //files sent from the top of the device go under the Documents folder on the host
	        if ( srcParentFolder.equals("") && (destFolder instanceof PXHostFile))
	        {
	            // Files taken from the top of the device have an empty prefix, so they go under
	            // the host's Documents folder instead of straight into destFolder.
	            remainingPart = ResourceManagement.getRes().getString("NameOfDocumentsFolder") + System.getProperty("file.separator") + remainingPart;
	        }
	    }
	    return destFolder.getDevice().getFile(
	            destFolder.getFullPath(), 
	            remainingPart);
	}
	
	/**
     * This function iterates through a list of IPXFiles and determines the total size of those
     * files. If a folder is encountered, the method will recurse on folders until the last folder 
     * is met.
     * @param fileArray The files/folders whose sizes are summed.
     * @return the total size of all expanded files
     */
	public static long CalcTotalSizeOfDocuments(IPXFile[] fileArray) throws DeviceException
	{
		IPXFile f;
		long totalsize = 0;
		
		Vector<IPXFile> vector = expandFoldersInFileArray(fileArray);

		for (int i = 0; i < vector.size(); i++){
			f = vector.elementAt(i);
			totalsize += f.getSize();
		}

		return totalsize;
		
	}
}
