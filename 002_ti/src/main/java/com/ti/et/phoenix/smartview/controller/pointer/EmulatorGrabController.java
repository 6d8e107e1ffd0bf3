/*
 * Sends one grab gesture, a down event followed at once by an up event, at the pointer's current
 * position when its timer fires. The constructor turns off repeating, so each start of the
 * inherited timer gives one firing after the initial delay. The pair sent depends on the native
 * mouse mode: pointer-grab events in mouse mode, plain grab events otherwise.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * handle grab timer
 * 
 *
 */
public class EmulatorGrabController extends EmulatorTimerGeneric{
    private static final Logger LOG = Logger.getLogger("EmulatorGrabController");

	public EmulatorGrabController(KeysHandling keysHandler, int initialTime, int repeatingTime){
		super(keysHandler,initialTime,repeatingTime);
		// Without this, the timer would fire every repeatingTime ms and send a fresh grab pair
		// each time.
		this.mTimer.setRepeats(false);
	}
	
	public void actionPerformed(ActionEvent arg0) {
		//get current execution context
		int execContext = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
		
		// With a context id of 0, nothing is sent.
		if(execContext != 0){
			//get current mouse position
			Point newXY = mKeysHandler.getMousePosition(execContext);
			// With no known position, the pair is sent at (0,0).
			if (newXY == null) {
				newXY = new Point(0, 0);
			}
			
            if(ApplWrapper.getCurrentMouseMode()== ApplWrapper.MOUSE_MODE_MOUSE) {
            	//send event to common code
				ApplWrapper.ProcessEvent(execContext, new EventClass(EventClass.EV_POINTER_GRAB_DOWN,
				        (int)newXY.getX(),   /* x */
				        (int)newXY.getY(),   /* y */
				        0,   /* Mods */
				        (int)System.currentTimeMillis()));
				ApplWrapper.ProcessEvent(execContext, new EventClass(EventClass.EV_POINTER_GRAB_UP,
				        (int)newXY.getX(),   /* x */
				        (int)newXY.getY(),   /* y */
				        0,   /* Mods */
				        (int)System.currentTimeMillis()));
				
			}else {
				//send event to common code
				ApplWrapper.ProcessEvent(execContext, new EventClass(EventClass.EV_GRAB_DOWN,
				           (int)newXY.getX(),   /* x */
				           (int)newXY.getY(),   /* y */
				           0,   /* Mods */
				           (int)System.currentTimeMillis()));
				ApplWrapper.ProcessEvent(execContext, new EventClass(EventClass.EV_GRAB_UP,
				           (int)newXY.getX(),   /* x */
				           (int)newXY.getY(),   /* y */
				           0,   /* Mods */
				           (int)System.currentTimeMillis()));
			}
            
			ApplWrapper.InvalPointer(execContext);
			LOG.finer("Activating grabbing mode");
		}
	}
	
}
