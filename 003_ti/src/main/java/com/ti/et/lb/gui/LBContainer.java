package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

import java.awt.Point;
import java.io.File;

/**
 * A view (window or panel) that shows the files of one lesson bundle in a table.
 */
public interface LBContainer extends ILBUpdateListener {

	public ILessonBundleFile getBundle();

	public boolean isSelected();

	public File[] getSelectedFiles();

	public int[] getSelectedRows();

	public int rowAtPoint(Point p);

	public void refresh();

	public boolean isReadOnlyMode();

	/**
	 * True while the name of a file in the table is being edited.
	 */
	public boolean isRenaming();

	public void setRenaming(boolean renaming);

	public void renameFile();

	/**
	 * Adds the file to the bundle shown in this view.
	 */
	public void addFile(File file);

	public void notifyListeners(String event);
}
