package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * The file view interface.
 */
public interface IFileView extends SelectionChangedListener, IRefreshable, ISelectableView, IRenameable{
	/**
	 * Returns the current folder represented by the node.
	 * 
	 * @return the top-level folder for this panel.
	 */
	FileNode getFolderNode();

	/**
	 * Current selection in the panel.
	 * 
	 * @return the selection.
	 */
	int[] getSelectedRows();

	/**
	 * Sets the view selected items.
	 * 
	 * @param rows
	 *            the list of row indices to select.
	 */
	void setSelectedRows(int[] rows);

	/**
	 * Opens a folder the item at the given point refers to.
	 * 
	 * @param point
	 *            the point location.
	 * @return true if the folder was opened.
	 */
	boolean openFolderAtPoint(Point point);

	/**
	 * Retrieves the row that the given point is located at.
	 * 
	 * @param point
	 *            the point location.
	 * @return the row -1 if no row found.
	 */
	int getRowAtPoint(Point point);

	/** Opens the selected file in a platform dependent way. */
	void open();

	/** Persists the user settings. */
	void persistUserSettings();

	/** Selects the file provided as argument. */
	boolean selectFile(IPXFile file);

	/**
	 * Retrieves the selected files on the file view.
	 * 
	 * @return an array containing the selected files on the file view.
	 */
	IPXFile[] getSelectedFiles();

	/**
	 * Retrieves the file that the given point is located at.
	 * 
	 * @param mouseOver point to be used as marker for the location.
	 * 
	 * @return the file at the given point.
	 */
	IPXFile getFileAtPoint(Point mouseOver);
	
	/**
	 * Tree panel tied to this view.
	 */
	TreePanel getTreePanel();
	
	void selectAll();
	
	JPopupMenu getComponentPopupMenu();
	
	void fireCurrentPanelChanged();

	/**
	 * Returns the table editor status
	 */
	boolean isEditing();

    /**
     * Whether open() applies to the current selection.
     */
    boolean canOpen();
}
