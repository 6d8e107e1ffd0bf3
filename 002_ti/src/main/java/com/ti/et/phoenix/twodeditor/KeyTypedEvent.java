package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the KeyTypedEvent
 *
 */
public class KeyTypedEvent extends NativeEvent {
	
	/**
	 * Create the native object associated to the KeyTypedEvent class.
	 * @param evt The key event that was typed.
	 * @return Native Object.
	 */
	public static native long newN(J2DEditorKeyEventClass evt);
	
	/**
	 * 
	 * Constructs a KeyTypedEvent.
	 * 
	 * @param evt The key event that was typed.
	 */
	public KeyTypedEvent(J2DEditorKeyEventClass evt)
	{
		// The key event object is handed to native code, which reads its fields to build the
		// event.
		super(newN(evt));
	}

}
