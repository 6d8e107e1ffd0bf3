package com.ti.et.web.event;

import java.util.EventObject;

/** Event class for an Web Location.
 * 
 */
public class WebLocationStateEvent extends EventObject {

  /** Default serial version UID */
  private static final long serialVersionUID = 1L;
  
  /** The state of the model associated with this event */
  private int modelState;


  /**
   * Constructor.
   *
   * @param source the object where the event originated
   * @param modelState the state of the model associated with this event
   */
  public WebLocationStateEvent(Object source, int modelState) {
    // modelState is expected to be one of the STATE_ constants in WebLocationModel, but it is
    // stored as given without any range check.
    super(source);
    this.modelState = modelState;
  }

  /**
   * Returns the state of the model.
   *
   * @return the state of the model
   */
  public int getModelState() {
    return modelState;
  }

}
