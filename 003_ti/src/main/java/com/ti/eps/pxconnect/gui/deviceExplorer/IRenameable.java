package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view that can start renaming its selected item.
 */
public interface IRenameable {

	/**
	 * @return true when the selection can be renamed
	 */
	boolean canRename();

	/**
	 * Call only when canRename() returned true.
	 */
	void rename();
}
