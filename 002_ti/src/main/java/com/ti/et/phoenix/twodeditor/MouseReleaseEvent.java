package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the MouseReleaseEvent
 *
 */
public class MouseReleaseEvent extends NativeEvent {
	
	/**
	 * Create the native object associated to the MouseReleaseEvent class.
	 * @param mouseevent 0 for Press, 1 for Release, 2 for Move, 3 for Double_Press.
	 * @param positionx X parameter of where mouse was clicked.
	 * @param positiony Y parameter of where mouse was clicked.
	 * @param modifiers Modifiers defined manually by compiler
	 * @param evtTime help determine if a drag event occurs.
	 * @return Native object.
	 */
	public static native long newN(int mouseevent, int positionx, int positiony, int modifiers, int evtTime);
	
	/**
	 * 
	 * Constructs a MouseReleaseEvent.
	 * 
	 * @param mouseevent 0 for Press, 1 for Release, 2 for Move, 3 for Double_Press.
	 * @param positionx X parameter of where mouse was clicked.
	 * @param positiony Y parameter of where mouse was clicked.
	 * @param modifiers Modifiers defined manually by compiler
	 * @param evtTime time that the event occurred
	 */	
	public MouseReleaseEvent(int mouseevent, int positionx, int positiony, int modifiers, int evtTime)
	{
		// Takes modifiers but no graphics context, unlike press and click.
		super( newN( mouseevent, positionx , positiony, modifiers, evtTime ) );
	}
	
}
