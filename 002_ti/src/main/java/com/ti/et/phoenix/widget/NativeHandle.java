/*
 * Contract for objects that expose their native resource handle as a long.
 */
package com.ti.et.phoenix.widget;

public interface NativeHandle 
{
    public long getHandle();

}
