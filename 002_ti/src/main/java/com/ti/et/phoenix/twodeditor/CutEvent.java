package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the CutEvent
 *
 */
public class CutEvent extends NativeEvent{

	/**
	 * Create the native object associated to the Event class.
	 */
	public static native long newN();

	/**
	 * Carries no data of its own; the event type alone tells the widget to cut.
	 */
	public CutEvent()
	{
		// The handle comes straight from newN and is kept by NativeEvent for the life of this
		// object.
		super( newN() );
	}

}
