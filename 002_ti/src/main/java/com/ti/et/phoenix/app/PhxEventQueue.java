package com.ti.et.phoenix.app;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * We need to derive an instance of an event queue to catch all runtime exceptions thrown in the event
 * dispatch thread. This way, instead of crashing the application, we can log the exception.
 *
 */
public class PhxEventQueue extends EventQueue{
	
	private static final Logger LOG = Logger.getLogger("PhxEventQueue");
	
	protected void dispatchEvent(AWTEvent event) {
		try {
			// Only RuntimeException is caught; an Error still propagates and can stop the dispatch
			// thread.
			super.dispatchEvent(event);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE,  "Exception in event thread...", e);
		}
	}

	/**
	 * Public entry that routes an event through the same logging wrapper as normal dispatch.
	 */
	public void processEvent(AWTEvent event) {
		dispatchEvent(event);
	}
}
