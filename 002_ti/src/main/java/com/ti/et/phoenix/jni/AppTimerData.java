package com.ti.et.phoenix.jni;

import javax.swing.Timer;

/********************* Timers *****************************************************/
// Timer data storage class.
public class AppTimerData {
	// Running Unique Id Value.
	public static int nextTimerId = 0;
	// Timers components and data.
	public int timerId;
	public Timer timer;
	public int timerValue;
	public int timerData;
	public int timerHandler;
	/**
	 * timerState is left at 0 by the constructor. timerId comes from pre-incrementing the shared
	 * counter, so the first timer gets 1.
	 */
	public int timerState;

	// All of the data and handles of a timer.
	AppTimerData(Timer timer, int hndl, int value, int data) {
		// Get the next number and timer id.
		this.timerId = ++nextTimerId;
		// Get all the remaining data
		this.timer = timer;
		this.timerHandler = hndl;
		this.timerValue = value;
		this.timerData = data;
	}
}
