package com.ti.et.app.nav.utilities;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Filename filter that accepts a file when any of the given file filters accepts it.
 */
class MacFileFilter implements FilenameFilter 
{
	/**
	 * The list is shared, not copied, so later changes in the chooser show up here.
	 */
	private List<FileFilter> filters;
	
	/**
	 * @param filters
	 */
	public MacFileFilter(List<FileFilter> filters)
	{
		this.filters = filters;
	}
	/**
	 * @param dir
	 * @param name
	 * @return
	 */
	public boolean accept(File dir, String name) 
	{
		// A null list or an empty list rejects every file, so nothing is listed.
		boolean accept = false;
		if (null != filters) {
			for (FileFilter filter : filters) {
				// Built from the directory and name because FileFilter takes a File, not a pair of
				// strings.
				File file = new File(dir, name);
				if (filter.accept(file))
				{
					accept = true;
					break; //exit the loop
				}
			}
		}
		return accept;
	}

}
