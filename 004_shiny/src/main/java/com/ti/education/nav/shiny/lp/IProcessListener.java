package com.ti.education.nav.shiny.lp;

/**
 * A listener interface for monitored processes.
 */
public interface IProcessListener
{
	/**
	 * Notifies listeners about a process exiting due to some reason.
	 * @param exitCode
	 * The process' exit code.
	 */
	public void processExited( int exitCode );
}
