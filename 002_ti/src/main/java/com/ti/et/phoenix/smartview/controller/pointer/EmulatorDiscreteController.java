/*
 * Turns a held repeatable key into a stream of key events for the native layer. Each call maps the
 * key id prefix to one or two EventClass key codes, sends them, invalidates the pointer and makes
 * sure the inherited timer is running, so the same key is sent again on every tick.
 * actionPerformed re-reads the current key id on each tick, and the timer stops as soon as that id
 * is null or no longer a repeat key. The continuous controller also calls handleTimer directly for
 * tab keys.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * handle discrete pointer
 * 
 *
 */
public class EmulatorDiscreteController extends EmulatorTimerGeneric{
    private static final Logger LOG = Logger.getLogger("EmulatorDiscreteController");

	public EmulatorDiscreteController(KeysHandling keysHandler, int initialTime, int repeatingTime){
		super(keysHandler,initialTime,repeatingTime);
	}
	
	public void actionPerformed(ActionEvent arg0) {
		//get current execution context
		int execContext = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
		
		//get last pressed key
		String arrow = mKeysHandler.getCurrentKeyId();
		
		handleTimer(execContext,arrow);
	}
	
	public void handleTimer(int execContext, String arrow) {
		// With a context id of 0 nothing is sent, and the timer is neither started nor stopped.
		if(execContext != 0){
			//send the events of the pressed repeatable key
			if( arrow != null && mKeysHandler.isRepeatKey(arrow)){
				// Diagonal keys map to two arrow events sent in list order; for example, KEY-SE
				// sends DOWN then RIGHT. A repeat key that matches none of the prefixes leaves the
				// list empty, yet the pointer is still invalidated and the timer still started.
				List<Integer> eventClassType = new ArrayList<Integer>();
				if(arrow.startsWith("KEY-RIGHT-RIGHT-NEXTPAGE")){
					eventClassType.add(EventClass.EV_KEY_RIGHT);					
				}else if (arrow.startsWith("KEY-LEFT-LEFT-PREVPAGE")){
					eventClassType.add(EventClass.EV_KEY_LEFT);					
				}else if(arrow.startsWith("KEY-UP-UP-VIEWUP")){
					eventClassType.add(EventClass.EV_KEY_UP);					
				}else if(arrow.startsWith("KEY-DOWN-DOWN-VIEWDOWN")){
					eventClassType.add(EventClass.EV_KEY_DOWN);					
				}else if(arrow.startsWith("KEY-NE-NE-NONE")){
					eventClassType.add(EventClass.EV_KEY_RIGHT);					
					eventClassType.add(EventClass.EV_KEY_UP);					
				}else if(arrow.startsWith("KEY-NW-NW-NONE")){
					eventClassType.add(EventClass.EV_KEY_LEFT);					
					eventClassType.add(EventClass.EV_KEY_UP);				
				}else if(arrow.startsWith("KEY-SE-SE-NONE")){
					eventClassType.add(EventClass.EV_KEY_DOWN);					
					eventClassType.add(EventClass.EV_KEY_RIGHT);					
				}else if(arrow.startsWith("KEY-SW-SW-NONE")){
					eventClassType.add(EventClass.EV_KEY_LEFT);					
					eventClassType.add(EventClass.EV_KEY_DOWN);					
				}else if(arrow.startsWith("KEY-BACKSPACE-NONE-CLEAR") ){
					eventClassType.add(EventClass.EV_KEY_BACKSPACE);
				}else if(arrow.startsWith("KEY-PUNCTUATIONPOPUP-NONE-HINTS")){
					eventClassType.add(EventClass.EV_KEY_MARKS);
				}else if(arrow.startsWith("KEY-PIPOPUP")){
					eventClassType.add(EventClass.EV_KEY_PIPOPUP);
				}else if (arrow.startsWith("KEY-FLAGPOPUP-NONE-TEMPLATEPALETTE") ){
					eventClassType.add(EventClass.EV_KEY_FLAG);
				}else if (arrow.startsWith("KEY-EQUAL-NONE-INEQUALITYPOPUP")){
					eventClassType.add(EventClass.EV_KEY_EQUALS);
				}else if (arrow.startsWith("KEY-TRIGPOPUP-NONE-HINTS_SIMPLIFIED") ){
					eventClassType.add(EventClass.EV_KEY_TRIG);
				}else if (arrow.startsWith("KEY-RETURN-COLUMNTEMPLATE-NONE")){ 
					eventClassType.add(EventClass.EV_KEY_RETURN);
				}else if (arrow.startsWith("KEY-FLAG-NONE-SYMBOLPALETTE")){ 
                    eventClassType.add(EventClass.EV_KEY_FLAG);
                }else if (arrow.startsWith("KEY-TAB-TAB-ZONECHANGE")){ 
                    //change zone
                    eventClassType.add(EventClass.EV_KEY_TAB);
                }

				// mTimer.isRunning() is false on the first call, which starts the timer below. So
				// 32 is passed only on repeated ticks of a nav pad key, and the first press sends
				// 0.
				int shiftValues = 0;
				//set shift modifier while a navigation key is repeating
				if(mTimer.isRunning() && mKeysHandler.isNavPadKey(arrow)){
					shiftValues = 32;
				}
				
				Iterator<Integer> iterator = eventClassType.iterator();
				while (iterator.hasNext()) {
					// Unboxes the Integer. Each event goes out with the same modifier value and
					// its own millisecond timestamp truncated to int.
					int eType = (int) iterator.next();
					//send event to common code
					ApplWrapper.ProcessEvent(execContext, new EventClass(eType,
																	0,
																	shiftValues   ,
																	(int)System.currentTimeMillis()));
				}
				ApplWrapper.InvalPointer(execContext);

				if (!mTimer.isRunning()) {
					mTimer.start();
				}

				LOG.finest("Moving discrete pointer.   Arrow: " + arrow);
			}else{
				//stop timer
				if(mTimer.isRunning())
					mTimer.stop();
			}
		}
	}
}
