package com.ti.et.phoenix.twodeditor;

/**
 * 
 * * This is the java class for the 2D Template Event
 *
 */
public class MathTemplateEvent extends NativeEvent {

	/**
	 * Create the native object associated to the MathTemplateEvent class.
	 * @param templatevalue Template Value of the specific template.
	 * @param templateinstance Instance of the specific template.
	 * @return Native Object.
	 */
	public static native long newN(int templatevalue, int templateinstance);

	/**
	 * 
	 * Constructs a MathTemplateEvent.
	 *
	 * @param templatevalue Template Value of the specific template.
	 * @param templateinstance TemplateInstance of the specific template.
	 */
	public MathTemplateEvent(int templatevalue, int templateinstance)
	{
		// Both template numbers are passed through unchecked; their meaning is set on the native
		// side.
		super(newN(templatevalue,templateinstance));
	}

}
