package com.ti.et.phoenix.publisher.model;

import java.util.Map;

/**
 * Interface to encapsulate interaction between colleague objects.
 * Mediator can encapsulate complex interaction between objects and
 * act as a controller.
 */
public interface Mediator {
	
	/**
	 * Send the notification to all relevant colleagues
	 * @param sender
	 */
	public void notifyColleagues(Colleague sender);
	
	/**
	 * Register the colleague with the mediator. The colleague has to do this 
	 * during its initialisation
	 * @param colleague
	 */
	public void registerColleague(Colleague colleague);
	
	/**
	 * Remove the colleague from the mediator. If a colleague doesn't exist it
	 * doesn't mean a catastrophic error. A silent no-op might be good in this case
	 * @param colleague
	 */
	public void removeColleague(Colleague colleague);
	
	/**
	 * Get all the colleagues registered with the mediator in a map. This method
	 * helps the mediator for a better book-keeping
	 * 
	 * @return the registered colleagues
	 */
	public Map<CardViewerDirector.CustomDirectorIndex, Colleague> getColleaguesMap();
	
	/**
	 * Whenever a problem is deleted, all the Views that are bound to that problem 
	 * must carry out some specific tasks based on the colleague ID and their 
	 * current state.
	 * @param problemNumber
	 */
	public void arrangeMediatorAfterProblemDeleted(int problemNumber);
	
	/**
	 * Whenever a problem is added, all the Views that are bound to that problem
	 * must carry out some specific tasks based on the colleague ID and their current
	 * state. When a custom problem type is added, we need to carry out some
	 * special tasks
	 * @param problemNumber
	 */
	public void arrangeMediatorAfterProblemAdded(int problemNumber);
	
	/**
	 * When Doc Controllers acquire control of their focus again, notify all
	 * Doc Controllers about the change.
	 */
	public void notifyBoldnessChange();
}
