package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;

import javax.swing.JFrame;

/**
 * The message boxes of the link inside a hosting application: over the host's frame, titled with
 * the host's name.
 */
public class ConfigurableUserInfoAndPrompt extends MyUserInfoAndPrompt {

	private final String mAppTitle;

	/**
	 * The frame becomes the parent of the boxes; appTitle replaces every box title, while the
	 * button texts still come from the resources.
	 */
	public ConfigurableUserInfoAndPrompt(JFrame frame, String appTitle) {
		super(frame);
		mAppTitle = appTitle;
	}

	@Override
	public String getErrorTitle() {
		return mAppTitle;
	}

	@Override
	public String getWarningTitle() {
		return mAppTitle;
	}

	@Override
	public String getInfoTitle() {
		return mAppTitle;
	}

	@Override
	public String getPromptTitle() {
		return mAppTitle;
	}
}
