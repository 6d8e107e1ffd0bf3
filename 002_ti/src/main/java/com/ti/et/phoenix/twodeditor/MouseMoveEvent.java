package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the MouseMoveEvent
 *
 */
public class MouseMoveEvent extends NativeEvent {
	
	/**
	 * Create the native object associated to the MouseMoveEvent class.
	 * @param mouseevent 0 for Press, 1 for Release, 2 for Move, 3 for Double_Press.
	 * @param positionx X parameter of where mouse was clicked.
	 * @param positiony Y parameter of where mouse was clicked.
	 * @param evtTime help determine if a drag event occurs.
	 * @return Native object.
	 */
	public static native long newN(int mouseevent, int positionx, int positiony, int evtTime);
	
	/**
	 * 
	 * Constructs a MouseMoveEvent.
	 * 
	 * @param mouseevent 0 for Press, 1 for Release, 2 for Move, 3 for Double_Press.
	 * @param positionx X parameter of where mouse was clicked.
	 * @param positiony Y parameter of where mouse was clicked.
	 * @param evtTime time that the event occurred
	 */
	public MouseMoveEvent(int mouseevent, int positionx, int positiony, int evtTime)
	{
		// No modifiers and no graphics context are passed for a move.
		super( newN( mouseevent, positionx , positiony, evtTime ) );
	}


}
