package com.ti.education.nav.shiny.lp;

import java.util.List;

/**
 * Waits for a process to exit and reports its exit code to the registered listeners.
 */
public class ProcessMonitor extends Thread
{
	private final Process process2Monitor;
	
	private final List<IProcessListener> processListeners;
	
	/**
	 * Volatile so that a stopMonitoring() call from another thread is seen by run().
	 */
	private volatile boolean shouldReportStatus;
	
	public ProcessMonitor( Process process2Monitor , List<IProcessListener> processListeners )
	{
		if ( null == process2Monitor )
		{
			throw new IllegalArgumentException( "process2Monitor cannot be null !!!" );
		}
		
		this.process2Monitor = process2Monitor;
		this.processListeners = processListeners;
		this.shouldReportStatus = true;
	}
	
	@Override
	public void run()
	{
		// With no listeners nothing could be reported, so the process is not waited on at all.
		if ( null != this.processListeners ) 
		{
			try
			{
				// Just wait until the process is destroyed... we'll not be able to
				// get its exit code otherwise !
				this.process2Monitor.waitFor();
				
				int processExitCode = this.process2Monitor.exitValue();
				
				// This is checked after waitFor(), so a stop that arrives after the exit still
				// suppresses the report.
				if ( this.shouldReportStatus )
				{
					for ( IProcessListener listener : this.processListeners )
					{
						listener.processExited( processExitCode );
					}
				}
			}
			catch( Exception e )
			{
				// interrupted by stopMonitoring() or failed; nothing is reported
			}
		}
	}
	
	/**
	 * Clearing the flag before the interrupt also covers the case where waitFor() has already
	 * returned.
	 */
	public void stopMonitoring()
	{
		this.shouldReportStatus = false;
		
		interrupt();
	}
}
