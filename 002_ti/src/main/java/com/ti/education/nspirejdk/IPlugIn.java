package com.ti.education.nspirejdk;

/**
 * A plug-in of the program, made with its no-argument constructor and started with init.
 */
public interface IPlugIn {

	/**
	 * Setup belongs here, since the program makes the plug-in with its no-argument constructor.
	 */
	void init();
}
