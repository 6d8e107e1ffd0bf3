package com.ti.et.phoenix.widget;

public class CommonEvent extends NativeEvent
{

	/***************************
	 * Native Handles are here *  	
	 ***************************/ 
	protected static native long newN(long event);

	/******************************
	 * C++ part is done            *
	 ******************************/  
	
	
	public CommonEvent(long event)
	{	
		// The native side builds a new event from the given event handle, and the handle it
		// returns becomes this object's handle.
		super(newN(event));
	}
}
