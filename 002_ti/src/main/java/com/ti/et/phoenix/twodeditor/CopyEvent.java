package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the CopyEvent
 *
 */
public class CopyEvent extends NativeEvent{

	/**
	 * Create the native object associated to the Event class.
	 */
	public static native long newN();

	/**
	 * Carries no data of its own; the event type alone tells the widget to copy.
	 */
	public CopyEvent()
	{
		// The handle comes straight from newN and is kept by NativeEvent for the life of this
		// object.
		super( newN() );
	}

}
