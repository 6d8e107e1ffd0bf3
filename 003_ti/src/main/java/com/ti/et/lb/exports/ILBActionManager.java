package com.ti.et.lb.exports;

import com.ti.et.lb.gui.LBContainer;

import java.util.HashMap;

import javax.swing.Action;

/**
 * The actions the hosting application lends to the lesson bundle views, and the view that has
 * the focus.
 */
public interface ILBActionManager {

	/**
	 * @return the lesson bundle action registered under the key, or null
	 */
	public ILessonBundleAction getLBAction(String key);

	/**
	 * Replaces the lesson bundle actions, by key (such as "LB_OPEN_ACTION").
	 */
	public void setActions(HashMap<String, ILessonBundleAction> actions);

	/**
	 * @return the host application's Swing action for the key
	 */
	public Action getAction(String key);

	/**
	 * @return the files selected in the focused lesson bundle view
	 */
	public Object[] getSelection();

	/**
	 * Tells which lesson bundle view has the focus; getSelection answers for that view.
	 */
	public void setFocus(LBContainer container);
}
