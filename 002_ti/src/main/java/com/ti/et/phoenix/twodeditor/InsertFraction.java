package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the InsertFraction.
 *
 */
public class InsertFraction extends NativeEvent {

	/**
	 * Create the native object associated to the InsertFraction class.
	 * 
	 * @return Native object.
	 */
	public static native long newN();
	
	/**
	 * Builds an event that asks the widget to insert a fraction; it carries no parameters.
	 */
	public InsertFraction()
	{
		super(newN());
	}

}
