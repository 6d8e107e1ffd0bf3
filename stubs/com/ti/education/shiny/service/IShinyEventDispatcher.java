/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.service;

import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;

/**
 * Service through which a remote node takes its next event and gives back the result.
 */
public interface IShinyEventDispatcher {
	/**
	 * @return the next event for the calling node, or null when none came in time
	 */
	public IShinyEvent getNextEvent() throws InterruptedException;

	public void setEventResult(IShinyEvent event, IShinyEventResult result);
}
