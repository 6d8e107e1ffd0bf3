package com.ti.et.phoenix.print.model;

public class DocumentInformation {

	// member data
	private String problemName;
	/**
	 * Plain int fields, so an unset problem or card number reads as 0, while an unset problem name
	 * reads as null.
	 */
	private int problemNumber;
	private int cardNumber;

	/**
	 * Getter method for problem name
	 * 
	 * @return String problem name
	 */
	public String getProblemName() {
		return problemName;
	}

	/**
	 * setter method for problem name
	 * 
	 * @param name
	 *            problem name
	 */
	public void setProblemName(String name) {
		this.problemName = name;
	}

	/**
	 * Getter method for problem number
	 * 
	 * @return Integer problem number
	 */
	public int getProblemNumber() {
		return problemNumber;
	}

	/**
	 * Setter method for problem number
	 * 
	 * @param problemNumber
	 *            problem number
	 */
	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}

	/**
	 * Getter method for card number
	 * 
	 * @return Integer card number
	 */
	public int getCardNumber() {
		return cardNumber;
	}

	/**
	 * Setter method for cardnumber
	 * 
	 * @param cardnum
	 *            card number
	 */
	public void setCardNumber(int cardnum) {
		this.cardNumber = cardnum;
	}

}
