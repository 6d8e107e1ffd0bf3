package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.SearchFilters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class SearchUtil{
	
	/**
	 * Named after the package, so it shares that logger's level with the other classes there.
	 */
	public static Logger LOG = Logger.getLogger(SearchUtil.class.getPackage().getName());
	
	/**
	 * Generate a list of strings to be used for search combo boxes
	 * 
	 * @param files
	 *            Files to get search strings from.
	 * @return List<List<String>> List of search filters
	 */
	static public List<List<String>> generateFiltersList(IFile[] files) {
		List<List<String>> filtersList = new ArrayList<List<String>>();
		
		// Logs the count, or null when no array is given, without failing.
		LOG.fine("Generating Filters List for "+ (files == null? null : files.length) +" files");
		
		List<String> uniqueStringList0 = new LinkedList<String>();
		List<String> uniqueStringList1 = new LinkedList<String>();
		List<String> uniqueStringList2 = new LinkedList<String>();

		// Go through feeds and add unique combo box items found on Search
		// Criteria
		if(files != null && files instanceof IWebFile[]){
			IWebFile[] webFiles = (IWebFile[]) files;

			for (int i = 0; i < webFiles.length; i++) {
				IWebFile webFile = webFiles[i];
				if (webFile != null) {
					ActivityMetadata metadata = webFile.getActivityMetadata();
					if (metadata != null) {
						SearchFilters searchFilters = metadata.getSearchFilters();
						if (searchFilters != null) {
							// Each level is merged across all files, so a value shared by many
							// files appears once.
							extractUniqueStrings(uniqueStringList0, searchFilters.getLevel0());
							extractUniqueStrings(uniqueStringList1, searchFilters.getLevel1());
							extractUniqueStrings(uniqueStringList2, searchFilters.getLevel2());
						}
					}
				}
			}			
		}
		
		// Sort the filters
		Collections.sort(uniqueStringList0);
		// Sorted in natural String order, which is case-sensitive, so uppercase entries come
		// before lowercase ones.
		Collections.sort(uniqueStringList1);
		Collections.sort(uniqueStringList2);
		// Save filters in format:
		// "filter 0" ("S" in UI), "filter 1" ("T") , "filter 2" (C")
		filtersList.add(uniqueStringList0);
		// The outer list always has exactly three entries in level order 0, 1, 2, even when empty,
		// so callers may call get(0..2) without checks.
		filtersList.add(uniqueStringList1);
		filtersList.add(uniqueStringList2);
		
		LOG.fine("Search Filter is " + filtersList);
		
		return filtersList;
	}


	/**
	 * Add new items to unique string list only if they are not already in. Used
	 * to prevent duplicate items
	 * 
	 * @param uniqueStringList
	 * @param level
	 */
	private static void extractUniqueStrings(List<String> uniqueStringList, List<String> level) {
		// The level list must not be null; a missing level throws here.
		Iterator<String> iterator = level.iterator();
		while (iterator.hasNext()) {
			String item = iterator.next();
			// A linear contains check per item makes the merge quadratic in the number of distinct
			// values.
			if (uniqueStringList.contains(item) == false) {
				uniqueStringList.add(item);
			}
		}
	}
	
	

}
