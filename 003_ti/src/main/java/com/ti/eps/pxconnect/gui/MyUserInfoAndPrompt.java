/*
 * Gives the message boxes of the base class a parent window, titles, and Yes, No, Cancel and Yes
 * to all texts read from resource keys; ConfigurableUserInfoAndPrompt replaces only the titles.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/**
 * The application's message boxes, over its main frame, with titles and button texts from its
 * resources.
 */
public class MyUserInfoAndPrompt extends UserInfoAndPrompt {

	private final JFrame mFrame;

	public MyUserInfoAndPrompt(JFrame frame) {
		mFrame = frame;
	}

	public JFrame getMainFrame() {
		return mFrame;
	}

	/**
	 * The main frame when it is showing, else the active window.
	 */
	@Override
	public Component getParent() {
		if (mFrame != null && mFrame.isShowing()) {
			return mFrame;
		}
		// When the frame is null or not showing, the box goes over the active window, which the
		// focus manager gives as null when no window of this program is active.
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	@Override
	public String getErrorTitle() {
		return ResourceManagement.getString("Error.Title");
	}

	@Override
	public String getWarningTitle() {
		return ResourceManagement.getString("Warning.Title");
	}

	@Override
	public String getInfoTitle() {
		return ResourceManagement.getString("Information.Title");
	}

	@Override
	public String getPromptTitle() {
		return ResourceManagement.getString("Prompt.Title");
	}

	@Override
	public String getYesText() {
		return ResourceManagement.getString("Prompt.Yes");
	}

	@Override
	public String getNoText() {
		return ResourceManagement.getString("Prompt.No");
	}

	@Override
	public String getCancelText() {
		return ResourceManagement.getString("Prompt.Cancel");
	}

	@Override
	public String getYesToAllText() {
		return ResourceManagement.getString("Prompt.YesToAll");
	}
}
