/*
 * Stores and reads native reference values through a JNIReferencePointer, using -1 for zero and
 * missing holders.
 */
package com.ti.et.phoenix.jni;

public final class JNIReference {
  public static void setJNIRef(JNIReferencePointer jnp, long ref) {
    if (jnp != null) {
      if (ref == 0) ref = -1;
      jnp.setRef(ref);
    }
  }

  public static long getJNIRef(JNIReferencePointer jnp) {
    if (jnp != null) {
      return jnp.getRef();
    }
    return -1;
  }
}
