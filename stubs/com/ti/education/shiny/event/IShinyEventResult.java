/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.event;

import java.io.Serializable;

/**
 * The answer of a remote node to an event.
 */
public interface IShinyEventResult extends Serializable {
	public Object getResult();
}
