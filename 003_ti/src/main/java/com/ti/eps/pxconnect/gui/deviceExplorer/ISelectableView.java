package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view of a file browser (folder tree, file list or table) that can be the one with the current
 * selection, and that can go up to the parent folder.
 */
public interface ISelectableView {

	boolean isViewSelected();

	void selectView(boolean select);

	/**
	 * @return the file browser the view belongs to
	 */
	FileBrowser getFileBrowser();

	boolean canGoToParentFolder();

	/**
	 * Call only when canGoToParentFolder() returned true.
	 */
	void toParentFolder();
}
