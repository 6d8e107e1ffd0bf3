package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the blink event
 *
 */
public class BlinkEvent extends NativeEvent{

	/**
	 * The graphics context handle is passed through unchanged to the native constructor.
	 */
	public static native long newN(long GC);
	//Constructor takes the graphics context as an argument
	public BlinkEvent (long GC)
	{
		// The native handle is created before the object exists, so a failure in newN means no
		// Java event is built.
		super(newN(GC));
	}

}
