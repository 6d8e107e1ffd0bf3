/*
 * Lets an object hold one native reference value as a long.
 */
package com.ti.et.phoenix.jni;

public interface JNIReferencePointer {
  public void setRef(long ref);

  public long getRef();
}
