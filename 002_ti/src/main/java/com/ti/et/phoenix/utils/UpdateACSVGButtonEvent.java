package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.smartview.controller.ACSVGButton;

/**
 * Class for holding the data associated the ACSVGButton that should
 * be updated.
 *
 */
public class UpdateACSVGButtonEvent {

  /**
   * This is an immutable event, and its fields are only set in the constructor.
   */
  private ACSVGButton mButton = null;
  
  private boolean mActive = false;
  
  /**
   * These are the raw modifier flags taken from the originating mouse event.
   */
  private int mModifiers = 0; 

  /**
   * Constructor requiring all the parameters.
   * @param button -ACSVGButton that had it's coordinates modified.
   * @param active -boolean indicating whether the button is active.
   * @param modifiers -int containing the modifiers from the mouse event.
   */
  public UpdateACSVGButtonEvent(ACSVGButton button, boolean active, int modifiers){
    mButton = button;
    mActive = active;
    mModifiers = modifiers;
  }

  public ACSVGButton getACSVGButton(){
    return mButton;
  }
  
  public int getModifiers(){
    return mModifiers;
  }
  
  public boolean isActive(){
    return mActive;
  }
}
