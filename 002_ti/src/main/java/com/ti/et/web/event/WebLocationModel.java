package com.ti.et.web.event;

/**
 * Interface that defines a Web Location model.
 * 
 */
public interface WebLocationModel {
  
  /** Initialized state */
  public static final int STATE_INITIALIZED = 0;

  /** Being populated state */
  public static final int STATE_BEING_POPULATED = 1;

  /** Final state */
  public static final int STATE_FINAL = 2;

  /** Being updated state */
  public static final int STATE_BEING_UPDATED = 3;

  /** Error state */
  public static final int STATE_ERROR = 4;
  
}
