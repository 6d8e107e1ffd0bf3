package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Opens the lesson bundle windows, panels and the information fly out.
 */
public interface ILessonBundleUI {

	/**
	 * Hands over the fly out, helpers and factory that the other methods work with.
	 */
	public void configure(LessonBundleFlyout lessonBundleFlyout, LessonBundleUtil lessonBundleUtil, ILessonBundleFactory lbFactory, ILBResourceManagement resourceManagement);

	public void hideFlyout();

	/**
	 * Hides the fly out even when it holds the focus, which hideFlyout need not do.
	 */
	public void hideFlyoutRegardlessFocus();

	public JDialog getFlyout(Component owner, ILessonBundleFile lessonBundle);

	public void bringToFrontFlyout();

	public boolean isFlyoutFocused();

	public boolean isFlyoutVisible();

	public void showWindow(ILessonBundleFile lessonBundle);

	/**
	 * With readOnlyMode true the window shows the bundle without letting it be edited.
	 */
	public void showWindow(ILessonBundleFile lessonBundle, boolean readOnlyMode);

	public JPanel getLessonBundlePanel(ILessonBundleFile bundle);

	public void showPackageMessage(ILessonBundleFile bundle);

	/**
	 * Hides or raises the fly out as the given window moves, hides or changes state.
	 */
	public void addFlyoutAsListener(Window window);
}
