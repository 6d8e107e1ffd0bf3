package com.ti.et.phoenix.publisher.model;

/**
 * How a document is shown on the desktop: 0 as cards (normal view), 1 as layout pages (page-layout
 * view).
 */
public class DocumentDesktopView {

	public static final int NORMAL_VIEW = 0;

	public static final int PUBLISH_VIEW = 1;

	private int currentDocDesktopView = NORMAL_VIEW;

	public int getCurrentDocDesktopView() {
		return currentDocDesktopView;
	}

	/**
	 * Nothing checks the value here; only NORMAL_VIEW and PUBLISH_VIEW carry a meaning.
	 */
	public void setCurrentDocDesktopView(int docDesktopView) {
		currentDocDesktopView = docDesktopView;
	}
}
