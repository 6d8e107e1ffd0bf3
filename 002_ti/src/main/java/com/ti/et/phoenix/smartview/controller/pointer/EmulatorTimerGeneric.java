/*
 * Serves as the base for the pointer controllers. It wraps a Swing timer that waits initialTime ms
 * before its first tick and then ticks every repeatingTime ms, calling this object's
 * actionPerformed each time.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Timer;

/**
 * handle pointer and timer
 * extended to increase or decrease speed
 * 
 *
 */
public class EmulatorTimerGeneric implements ActionListener{
    private static final Logger LOG = Logger.getLogger("EmulatorTimerGeneric");

	public Timer mTimer;
	
	public KeysHandling mKeysHandler;
	
	
	public EmulatorTimerGeneric(KeysHandling keysHandler, int initialTime, int repeatingTime){
		//init timer
		this.mTimer = new Timer(repeatingTime,this);				
		this.mTimer.setInitialDelay(initialTime);
		
		this.mKeysHandler=keysHandler;
	}
	
	/**
	 * Does nothing; subclasses override it with the work for each tick.
	 */
	public void actionPerformed(ActionEvent arg0) {
		
	}
	
	public Timer getTimer(){
		return this.mTimer;
	}
	
	public void stopTimer() {
		// Checks the state first, so calling either method on a timer already in that state leaves
		// it unchanged.
		if (mTimer.isRunning()) {
			mTimer.stop();
		}
		
		LOG.finest("Stopping timer: " +toString());
	}
	
	public void startTimer() {
		if (!mTimer.isRunning()) {
			mTimer.start();
		}
		
		LOG.finest("Starting timer: " +toString());
	}
	
	public boolean isTimerRunning() {
		return mTimer.isRunning();
	}	
}
