/*
 * Serializable String-to-String map that also keeps a separate list of keys registered through
 * addFolderKey.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackupFilesMap extends  HashMap<String,String> implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Separate from the map entries; keys listed here need not exist in the map.
	 */
	private List<String> foldersKeysList = new ArrayList<String>(); //Keeping all the folders path in different list.
	
	public void addFolderKey(String key){
		foldersKeysList.add(key);
	}
	
	public List<String> getFoldersKeysList() {
		return this.foldersKeysList;
	}
}
