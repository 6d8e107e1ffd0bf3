/*
 * AWT event carrying the current card and the total card count, delivered to listeners so they can
 * update their next and previous arrows.
 */
package com.ti.et.myfilesws.previewpane.controller;

import java.awt.AWTEvent;

public class PreviewNextPrevCardEvent extends AWTEvent {

	private static final long serialVersionUID = 5298536590002102160L;
	private int mCurrentCard;
	private int mTotalCards;
	
	/**
	 * The id goes straight to AWTEvent, and nothing checks that currentCard lies within
	 * totalCards.
	 */
	public PreviewNextPrevCardEvent(Object source, int id, int currentCard, int totalCards) {
		super(source, id);
		mCurrentCard = currentCard;
		mTotalCards = totalCards;
	}

	/**
	 * @return the mCurrentCard
	 */
	public int getCurrentCard() {
		return mCurrentCard;
	}
	
	/**
	 * @return the mTotalCards
	 */
	public int getTotalCards() {
		return mTotalCards;
	}
}
