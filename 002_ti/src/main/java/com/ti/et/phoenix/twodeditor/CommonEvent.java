/*
 * Creates a native event from a type code alone via newN.
 */
package com.ti.et.phoenix.twodeditor;

public class CommonEvent extends NativeEvent
{
	protected static native long newN(long event_type);

	public CommonEvent(long event_type)
	{
		super (newN(event_type));
	}
}
