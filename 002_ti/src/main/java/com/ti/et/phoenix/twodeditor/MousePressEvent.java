package com.ti.et.phoenix.twodeditor;

/**
 * * This is the java class for the MousePressEvent
 *
 */
public class MousePressEvent extends NativeEvent {
	
	/**
	 * Create the native object associated to the MousePressEvent class.
	 * @param mouseevent 0 for Press, 1 for Release, 2 for Move, 3 for Double_Press.
	 * @param positionx X parameter of where mouse was clicked.
	 * @param positiony Y parameter of where mouse was clicked.
	 * @param modifiers Modifiers defined manually by compiler
	 * @param evtTime help determine if a drag event occurs.
	 * @param graphicscontext the graphics context of the JComponent
	 * @return Native object.
	 */
	public static native long newN(int mouseevent, int positionx, int positiony, int modifiers, int evtTime, long graphicscontext);

	/**
	 * Constructs a MousePressEvent.
	 * 
	 * @param mouseevent 0 for Press, 1 for Release, 2 for Move, 3 for Double_Press.
	 * @param positionx X parameter of where mouse was clicked.
	 * @param positiony Y parameter of where mouse was clicked.
	 * @param modifiers Modifiers defined manually by compiler
	 * @param evtTime time that the event occurred
	 * @param graphicscontext the graphics context of the JComponent
	 */
	public MousePressEvent(int mouseevent, int positionx, int positiony, int modifiers, int evtTime, long graphicscontext)
	{
		// Has the same parameters as MouseClickEvent, including the graphics context.
		super( newN( mouseevent, positionx , positiony, modifiers, evtTime , graphicscontext ) );
	}
	
}
