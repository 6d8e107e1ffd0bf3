package com.ti.et.framework;

import javax.swing.JComponent;

/**
 * Owns the set of perspectives, the switching UI and change notification.
 */
public interface IPerspectiveManager {

	/**
	 * Activates the perspective with this key, or a default one when the key is null or blank;
	 * call after the UI component exists.
	 */
	void initialize(String key);

	/**
	 * @return a JComponent that exposes the user interface for switching
	 *         between different perspectives
	 */
	JComponent getPerspectiveSwitcher();

	/**
	 * @return the top most Container holding the main Working of the
	 *         Application the _perspectiveSwitcher should be part of this
	 *         JComponent
	 */
	JComponent getPerspectiveComponent();

	JComponent getGlobalToolBar();

	/**
	 * @param key
	 *            a unique key of the perspective to get
	 */
	IPerspective getPerspective(String key);

	/**
	 * Index follows the order perspectives were added; out of range gives null.
	 */
	IPerspective getPerspective(int index);

	/**
	 * @return the perspectives
	 */
	IPerspective[] getPerspectives();

	/**
	 * @return the key of the perspective currently visible
	 */
	String getCurrentPerspectiveKey();

	/**
	 * @param p
	 *            the perspective instance to add Add an instance of an
	 *            IPerspective to the IPerspectiveManager.
	 * @return true if this perspective was added false otherwise, e.g.: if it
	 *         exists the manager will not add it.
	 */
	boolean addPerspective(IPerspective p);

	/**
	 * @param key
	 *            Remove a perspective associated with this manager given the
	 *            perspective key.
	 * @return the perspective if found and removed null otherwise
	 */
	IPerspective removePerspective(String key);

	/**
	 * Load the perspective with the given key.
	 * 
	 * @param key
	 *            of perspective to load
	 */
	boolean loadPerspective(String key);

	/**
	 * This method swaps the active perspective. The current perspective is
	 * saved and deactivated, then the perspective with the given key is
	 * loaded and activated.
	 * 
	 * @param key	The perspective to be switched to
	 * @return true if the perspective was switched to false otherwise.
	 */
	boolean switchPerspective(String key);

	/**
	 * Adds a listener for property changes i.e.: selecting a different
	 * perspective on the manager gui component. Listeners will be notified for
	 * switchPerspective calls.
	 */
	void addPerspectiveChangeListener(PerspectiveChangeListener l);

	/**
	 * Removes a listener for property changes if one was set with
	 * addPerspectiveChangeListener.
	 */
	void removePerspectiveChangeListener(PerspectiveChangeListener l);

	/**
	 * Gets an array of all listeners for property changes.
	 */
	PerspectiveChangeListener[] getPerspectiveChangeListeners();

	/**
	 * Saves the state of the current perspective.
	 */
	void shutdown();

}
