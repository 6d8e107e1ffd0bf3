/*
 * Holds one row of per-response item analysis: the answer, the response text, a percentage already
 * formatted as text, and a student count. Every field can be changed through its setter, and
 * nothing is validated or derived.
 */
package com.ti.et.assessment;

public class ItemAnalysisByResponseModel {

	private String response;
	private String percentage;
	private String answer;
	/**
	 * A boxed Integer, so the count may be null if the caller passes null.
	 */
	private Integer numberOfStudents;

	/**
	 * Arguments arrive as answer, response, percentage and count, which is not the order the
	 * fields are declared in. Callers must pass the answer first.
	 */
	public ItemAnalysisByResponseModel (String answer, String response, String percentage, Integer numberOfStudents) {

		this.response = response;
		this.percentage = percentage;
		this.numberOfStudents = numberOfStudents;
		this.answer = answer;
	}

	public Integer getNumberOfStudents() {
		return numberOfStudents;
	}

	public void setNumberOfStudents(Integer numberOfStudents) {
		this.numberOfStudents = numberOfStudents;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * @return the answer
	 */
	public String getAnswer() {
		return answer;
	}

	/**
	 * @param answer
	 *            the answer to set
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
