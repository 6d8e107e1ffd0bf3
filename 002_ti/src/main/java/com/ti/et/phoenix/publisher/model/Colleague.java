package com.ti.et.phoenix.publisher.model;

/**
 * A viewer of one card (problem and card number) that a Mediator keeps in step with the other
 * viewers of the same card.
 */
public interface Colleague {

	/**
	 * The problem and card number together pick the card this viewer shows.
	 */
	public int getProblemNumber();

	public int getCardNumber();

	public void repaint();

	public void resizeCard(boolean useBoldness);
}
