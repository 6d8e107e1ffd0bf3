/*
 * Moves the pointer smoothly while a navigation-pad key is held. Each Swing timer tick reads the
 * current key, moves the pointer by a speed that grows tick by tick, shows the new position in the
 * card viewer and sends an EV_DRAG_MOVE event to the native layer. The first handleTimer call
 * starts the inherited timer, and later ticks arrive through actionPerformed. The timer stops
 * itself once the current key is null or no longer a nav pad key. Backspace sends a single key
 * event, and tab keys are handed to the keys handler's discrete controller.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * handle continuos pointer
 * 
 *
 */
public class EmulatorContinuosController extends EmulatorTimerGeneric {
    private static final Logger LOG = Logger.getLogger("EmulatorContinuosController");
	
	//current pointer speed
	public double mSpeed;
    /**
     * This is the speed cap per tick before it is multiplied by the document mode's scale value.
     * The cap is checked before adding, so the speed can pass it by up to one ACCELERATION step.
     */
    private final int TOP_SPEED     = 6;
    private final double ACCELERATION  = 2.0;
	
	public EmulatorContinuosController(KeysHandling keysHandler, int initialTime, int repeatingTime){
		super(keysHandler,initialTime,repeatingTime);
		this.mSpeed = 0.0;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		//get current execution context
		int execContext = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
		
		//get last pressed key
		String arrow = mKeysHandler.getCurrentKeyId();
		
		handleTimer(execContext,arrow);
	}

	public void handleTimer(int execContext, String arrow) {
		// A context id of 0 makes the whole tick do nothing, and the timer is left running or
		// stopped as it was.
		if(execContext != 0){
			//get current mouse position
			Point newXY = mKeysHandler.getMousePosition(execContext);
			// Falls back to the origin so the move below still has a base point.
			if (newXY == null) {
				newXY = new Point(0, 0);
			}

            //don't move continuos pointer if backspace is selected
            if (arrow != null && arrow.startsWith("KEY-BACKSPACE-NONE-CLEAR")) {
                //refresh pointer
                ApplWrapper.ProcessEvent(execContext, new EventClass(EventClass.EV_KEY_BACKSPACE,
                                        0,   /* x */
                                        0,   /* y */
                                        0,   /* Mods */
                                        (int)System.currentTimeMillis()));
                ApplWrapper.InvalPointer(execContext);
                // Returns before calculateSpeed and before the timer start, so holding backspace
                // neither moves the pointer nor starts this timer.
                return;
            }

            //tab keys are handled by the discrete timer
            if (arrow != null && arrow.startsWith("KEY-TAB")) {
                //send event to common code
                EmulatorDiscreteController mDiscreteTimer = mKeysHandler.getDiscreteTimer();
                if (mDiscreteTimer != null) {
                    // The discrete controller sends the tab event and runs its own timer; this
                    // controller's timer is not started here.
                    mDiscreteTimer.handleTimer(execContext,arrow);
                }

                return;
            }


			//accelerate
			calculateSpeed();
			
			//move pointer in the direction of the pressed key
			if(arrow != null && mKeysHandler.isNavPadKey(arrow)){
				// Each direction adds or subtracts the truncated speed on each axis it covers, and
				// diagonals move both axes by the full amount. At speed 5, a KEY-NE step goes from
				// (100,100) to (105,95).
				if(arrow.startsWith("KEY-RIGHT-RIGHT-NEXTPAGE")){
					newXY.x = (int)newXY.getX() +(int)mSpeed;			
				}else if (arrow.startsWith("KEY-LEFT-LEFT-PREVPAGE")){
					newXY.x = (int)newXY.getX() -(int)mSpeed;	
				}else if(arrow.startsWith("KEY-UP-UP-VIEWUP")){
					newXY.y = (int)newXY.getY() -(int)mSpeed;	
				}else if(arrow.startsWith("KEY-DOWN-DOWN-VIEWDOWN")){
					newXY.y = (int)newXY.getY() +(int)mSpeed;	
				}else if(arrow.startsWith("KEY-NE-NE-NONE")){
					newXY.x = (int)newXY.getX() +(int)mSpeed;
					newXY.y = (int)newXY.getY() -(int)mSpeed;
				}else if(arrow.startsWith("KEY-NW-NW-NONE")){
					newXY.x = (int)newXY.getX() -(int)mSpeed;
					newXY.y = (int)newXY.getY() -(int)mSpeed;	
				}else if(arrow.startsWith("KEY-SE-SE-NONE")){
					newXY.x = (int)newXY.getX() +(int)mSpeed;
					newXY.y = (int)newXY.getY() +(int)mSpeed;	
				}else if(arrow.startsWith("KEY-SW-SW-NONE")){
					newXY.x = (int)newXY.getX() -(int)mSpeed;
					newXY.y = (int)newXY.getY() +(int)mSpeed;	
				}
				
				//update pointer on screen
				DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
				if(mWnd != null){
					TIDocumentDesktopViewer cardViewer = mWnd.getCardViewer();
					if(cardViewer != null){
						cardViewer.setMousePosition(newXY);
					}
				}
				
				//send event to common code
				ApplWrapper.ProcessEvent(execContext, new EventClass(EventClass.EV_DRAG_MOVE,
														   (int)newXY.getX(),   /* x */
														   (int)newXY.getY(),   /* y */
														   0,   /* Mods */
														   (int)System.currentTimeMillis()));
				ApplWrapper.InvalPointer(execContext);
				
				//check if timer is running
				if (!mTimer.isRunning()) {
					// Starting the timer here, after the first move, makes the next calculateSpeed
					// see a running timer and accelerate instead of resetting the speed to 1.
					mTimer.start();
				}

				LOG.finest("Moving continuos pointer x: " +(int)newXY.getX() + ", y: " + (int)newXY.getY());
			}else{
				//stop timer
				if(mTimer.isRunning())
					mTimer.stop();
			}
		}
	}
	
    /**
     * Traced with a scale value of 1: the first press sees a stopped timer and sets the speed to
     * 1, then later ticks give 3, 5 and 7. At 7 the check 7 < 6 fails, so the speed stays there
     * until the timer stops and the next press resets it to 1.
     */
    private void calculateSpeed() {
        if (mTimer.isRunning()) {
            DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
            double scale = mWnd.getDocumentMode().getScaleValue();
            if (mSpeed < TOP_SPEED * scale)
                mSpeed += ACCELERATION;
        } else {
            mSpeed = 1;
        }

        LOG.finest("Calculating speed.   New speed: " +mSpeed);
    }
}
