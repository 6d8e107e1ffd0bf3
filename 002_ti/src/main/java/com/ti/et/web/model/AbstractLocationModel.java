/*
 * Shared state and listener handling for the location models. A writer thread moves currentState
 * to being-populated and then to final or error. Readers call blockForModelReadiness, which spins
 * until the state leaves initialised and being-populated. fireStateChanged sends listeners an
 * event carrying the state at the time of the call, and a listener added after the final state
 * receives one event immediately.
 */
package com.ti.et.web.model;

import com.ti.et.web.event.WebLocationModel;
import com.ti.et.web.event.WebLocationStateEvent;
import com.ti.et.web.event.WebLocationStateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractLocationModel implements WebLocationModel {
	
	protected Logger LOG = null;
	
	/**
	 * Changed and iterated only inside methods synchronized on this model.
	 */
	protected List<WebLocationStateListener> listeners = new ArrayList<WebLocationStateListener>();
	
	public AbstractLocationModel(){
		currentState = STATE_INITIALIZED;
		LOG = Logger.getLogger(getClass().getPackage().getName());
	}
	
	//States: 0 not started, 1 started, 2 finished, 4 error
	protected volatile int currentState = STATE_INITIALIZED;
	/**
	 * A plain list, not synchronized; getErrors returns this same list object rather than a copy.
	 */
	protected List<String> errors = new ArrayList<String>();

	protected int getCurrentState(){
		return currentState;
	}
	
	protected void setCurrentState(int newState){
		currentState = newState;
	}
	
	public void addErrorMsg(String errorMsg){
		errors.add(errorMsg);
	}
	
	public List<String> getErrors(){
		return errors;
	}

	/**
	 * Busy-waits with Thread.yield, reading the volatile state on each pass. It returns as soon as
	 * the state is anything other than initialised or being-populated, such as final or error, so
	 * the writer has to finish in one of those states for callers to continue.
	 */
	protected void blockForModelReadiness(){
		LOG.finest( "Checking if there is a need to block for Model Readiness");
		if( getCurrentState() == STATE_INITIALIZED 
				|| getCurrentState() == STATE_BEING_POPULATED ){
			LOG.log(Level.FINE, "Waiting for the model to be populated."); //$NON-NLS-1$
			//Block until the model is ready
			while( getCurrentState() == STATE_INITIALIZED 
					|| getCurrentState() == STATE_BEING_POPULATED ){
				Thread.yield();
			}
		}
		LOG.finest( "Model is ready " + this.getClass().getName());
	}
	
	/**
	 * Add a web location listener
	 */
	public synchronized void addWebListener(WebLocationStateListener  l) {
		// A listener that registers after the model is final is told at once, before it is added,
		// so it does not miss readiness; it also receives any later events.
		if( getCurrentState() == STATE_FINAL ) {
			fireStateChanged(l);
		}
		listeners.add(l);
	}

	public synchronized void removeWebListener(WebLocationStateListener  l) {
		listeners.remove(l);
	}
	
	/**
	 * Fire a web location event
	 */
	synchronized void fireStateChanged() {
		fireStateChanged(null);
	}
	
	/**
	 * Fire a web location event
	 */
	private synchronized void fireStateChanged(WebLocationStateListener listener) {
		LOG.fine( "Firing state changed event..."); //$NON-NLS-1$
		final WebLocationStateEvent webLocationStateEvent = new WebLocationStateEvent(this, getCurrentState());
		if( listener != null ){
			listener.stateChanged(webLocationStateEvent);
		}else {
			Iterator<WebLocationStateListener> iter = listeners.iterator();
			while( iter.hasNext() ) {
				iter.next().stateChanged(webLocationStateEvent);
			}
			LOG.fine( "Firing state changed event. Listeners notified."); //$NON-NLS-1$
		}
	}


}
