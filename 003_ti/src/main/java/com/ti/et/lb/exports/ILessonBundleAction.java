package com.ti.et.lb.exports;

import javax.swing.Action;

/**
 * An action of the hosting application that a lesson bundle view offers in its menus.
 */
public interface ILessonBundleAction {

	public String getName();

	/**
	 * May fail with any exception, which the caller must handle.
	 */
	public void doAction() throws Exception;

	public boolean isEnabled();

	public Action getSwingAction();
}
