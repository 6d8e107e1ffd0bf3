/*
 * Pairs each copy, paste and delete action with its availability check.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

public interface ICopyPasteable {
	void copy();

	boolean canCopy();

	void paste();

	boolean canPaste();

	void delete();

	boolean canDelete();
}
