package com.ti.et.phoenix.publisher.model;

/**
 * An edit whose Undo and Redo are driven by native undo data passed in through setInfoToKeep.
 */
public interface PublishViewUndoableEdit {

	public void Do();

	public void Undo();

	public void Redo();

	/**
	 * The value is an opaque native handle and is only passed back to native code.
	 */
	public void setInfoToKeep(long infoToKeep); //used to pass info from one object to other

	public long getInfoToKeep(); //used to pass info from one object to other

}
