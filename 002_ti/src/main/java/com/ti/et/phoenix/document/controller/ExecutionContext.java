/*
 * Holds the integer handle of a native execution context created through ApplWrapper, plus one
 * shared default context created when the class loads.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.jni.ApplWrapper;

public class ExecutionContext {
  private int id;
  private static int defaultExecContext = ApplWrapper.createExecutionContext();

  public ExecutionContext() {
    id = ApplWrapper.createExecutionContext();
  }
  
  public ExecutionContext(int mode) {
    id = ApplWrapper.createExecutionContext(mode);
  }
  
  public int getId() {
    return id;
  }

  public void setId(int val) {
    id = val;
  }
  
  public void delete() {

    // The default context is made current before this one is deleted, so the current context is
    // not left on the deleted handle.
    ApplWrapper.setCurrentExecutionContextN(defaultExecContext);
    ApplWrapper.deleteExecutionContext(id);
  }
  
  public static  void deleteDefaultExecContext() {
    ApplWrapper.deleteExecutionContext(defaultExecContext);
  }  
  
}
