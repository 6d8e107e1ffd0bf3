package com.ti.et.phoenix.twodeditor;

/**
 * This interface represents the object that wraps a native allocation handle.
 * It shall be implemented by all java classes that are proxies of native classed. 
 *
 */
public interface NativeHandle 
{
	/** 
	 * Gets the handle of the native resource. 
	 */
	long getHandle();
}
