package com.ti.et.web.event;

/**
 * State listener for an Web Location. 
 *
 */
public interface WebLocationStateListener {
  /**
   * The state of the specified Web Location has changed.
   *
   * @param webLocationStateEvent the event describing the update
   *
   */
  public void stateChanged(WebLocationStateEvent webLocationStateEvent);
}
