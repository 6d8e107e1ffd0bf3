package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the KeyPressedEvent
 *
 */
public class KeyPressedEvent extends NativeEvent {

	/**
	 * Create the native object associated to the KeyPressedEvent class.
	 * @param evt The key event that was pressed.
	 * @return Native object
	 */
	public static native long newN(J2DEditorKeyEventClass evt);
	
	/**
	 * 
	 * Constructs a KeyPressedEvent.
	 * 
	 * @param evt The key event that was pressed.
	 */
	public KeyPressedEvent(J2DEditorKeyEventClass evt)
	{
		// The key event object is handed to native code, which reads its fields to build the
		// event.
		super(newN(evt));
	}

}
