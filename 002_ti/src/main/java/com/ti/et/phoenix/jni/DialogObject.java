package com.ti.et.phoenix.jni;

/**
*
* This class is used to hold values of dialog boxes for JNI 
*/
public class DialogObject {
  
  /**
   * Always replaced by the constructor, which may store null.
   */
  private int[] mValues = new int[0];

  public DialogObject(int[] values) {
    mValues = values;
  }

  public int[] getValues() {
    return mValues;
  }
}
