package com.ti.et.phoenix.document.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PageAdjustmentListener implements AdjustmentListener, ActionListener{
	private DocController docController;
	private Timer mTimer;
	private int value;
	
	//Slider moves are batched using a timer. This defines how long to wait for slider action to pause.
	private static final int PAUSE_DURATION = 500; //milliseconds

	public PageAdjustmentListener(DocController docController) {
		this.docController = docController;
		this.mTimer = new Timer(PAUSE_DURATION, this);
		this.mTimer.setRepeats(false);	//Fire only once
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == mTimer){
			goToCard(value);
		}
	}
	
	/**
	 * Runs on the event thread because the timer fires after the scroll events have passed.
	 */
	protected void goToCard(final int card) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				docController.getDocument().goToCard(card);
				docController.getCardArea().setToolTipToScrollBar(
						docController.generatePageToolTip());
				docController.getCardViewer().repaint();
			}
		});
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Restart the timer when value inside the scroll bar changes. What this allows is the goToCard method to only be called
		// after the user has paused on the scroll bar for the paused duration
        mTimer.stop();
		// Drags in progress and moves to the page already shown reset the timer without restarting
		// it, so no jump is scheduled.
		if(isRelativePageId(e)) {
			return;
		}
		//Cache the value
		value = e.getValue();
		// Non-repeating timer, so one pause gives exactly one goToCard call.
		mTimer.start();
	}
	
	protected boolean isRelativePageId(AdjustmentEvent aEvent) {
		//True when the scroll bar already shows the current page or is still being adjusted
		return (docController.getDocument().getRelativePageId() == aEvent.getValue()) ||
			   (aEvent.getValueIsAdjusting());
	}
}
