package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the GetFocusEvent
 *
 */
public class GetFocusEvent extends NativeEvent{

	/**
	 * Create the native object associated to the Event class.
	 */
	public static native long newN();

	/**
	 * Carries no data of its own; the event type alone tells the widget it gained focus.
	 */
	public GetFocusEvent()
	{
		super( newN() );
	}

}
