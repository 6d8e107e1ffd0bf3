/*
 * Static helpers used for copying: one flattens a selection of files and folders into a single
 * list, and the other finds an unused name for a copy in a folder.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;

import java.util.Vector;

public class FileManagementUtils {

	protected static Vector<IFile> expandFoldersInFileArray(IFile fileArray[]) throws FileManagementException
	{
		Vector<IFile>retVect = new Vector<IFile>(fileArray.length);
		for (int i=0;i<fileArray.length;i++){
			retVect.add(fileArray[i]);
			if (fileArray[i].isFolder()){
				// Each folder's contents follow it directly, depth first: [A containing b and c,
				// d] becomes [A, b, c, d].
				retVect.addAll(FileManagementUtils.expandFoldersInFileArray(fileArray[i].listFiles(false,null)));
			}
		}
		return retVect;
	}
	protected static IFile mkUniqueCopyFile(IFile folder,String prefix1, String prefix2, String filename) throws FileManagementException{
		IFile file = null;
		int num=1;
		// Tries "p1 p2 name", then "p1 (2) p2 name", and so on up to (998), returning null if
		// every candidate exists.
		while (null==file && num<999){
			if (num==1)
				file = folder.getDevice().getFile(folder.getFullPath(),prefix1+" "+prefix2+" "+filename);
			else
				file = folder.getDevice().getFile(folder.getFullPath(),prefix1+" ("+num+") "+prefix2+" "+filename);
			if (file.doesExist()){
				num++;
				file=null;
			}

		}
		return file;
	}
}
