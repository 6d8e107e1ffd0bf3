package com.ti.et.phoenix.app;

import java.util.logging.Logger;

/**
 * Base of the application delegates (workspaces). Holds the delegate's name, lets it open and
 * close by default, and gives an empty title part.
 */
public abstract class AbstractApplication implements IApplication {

	private static final Logger LOG = Logger.getLogger("AbstractApplication");

	private String mName;

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Any delegate may refuse to open or close by overriding these; a refused willClose stops the
	 * whole program from closing.
	 */
	public boolean willOpen() {
		return true;
	}

	public void didOpen() {
		LOG.fine("didOpen: " + mName);
	}

	public boolean willClose() {
		return true;
	}

	public void didClose() {
		LOG.fine("didClose: " + mName);
	}

	/**
	 * The part this delegate adds in front of the main window's title.
	 */
	public String getTitle() {
		// Empty, so the window title holds only the program's name and licence state while this
		// delegate is current.
		return "";
	}
}
