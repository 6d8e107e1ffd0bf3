package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LessonBundleFlyout;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleWindow;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Builds the lesson bundle views and hands out the parts the hosting application configured.
 */
public interface ILessonBundleFactory {

	/**
	 * Sets the parent frame and the host's action manager, resources, refresh management and drag
	 * and drop helper; a null clears the value.
	 */
	public void configure(JFrame mainAppContainer, ILBActionManager actionManager,
			ILBResourceManagement resMgmt, ILBFileRefreshMgmt lbFileRefreshMgmt, ILBDragAndDropHelper lbDragAndDropHelper);

	/**
	 * The getters of this factory return what configure set, or null after it was given a null.
	 */
	public ILessonBundleUI getLessonBundleUI();

	public LessonBundleUtil getLessonBundleUtil();

	public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle);

	/**
	 * With readOnlyMode, the window is opened for viewing only.
	 */
	public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, boolean readOnlyMode);

	/**
	 * A panel showing the bundle, for embedding in another window.
	 */
	public LessonBundlePanel createLessonBundlePanel(ILessonBundleFile bundle);

	public LessonBundleFlyout getLessonBundleFlyout();

	public JFrame getMainAppFrame();

	public ILBResourceManagement getResourceManagement();

	/**
	 * The host's action for the key, as offered in the given lesson bundle view.
	 */
	public Action getAction(String actionKey, LBContainer container);

	public ILBActionManager getActionManager();

	public ILBFileRefreshMgmt getLBFileRefreshMgmt();

	/**
	 * Gives the means to inform and prompt the user.
	 */
	public IUserInfoAndPrompt getUserInfoAndPromt();
}
