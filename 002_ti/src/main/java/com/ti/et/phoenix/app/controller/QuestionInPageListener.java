package com.ti.et.phoenix.app.controller;

/**
 * Listener notified whether the selected page contains a question.
 */
public interface QuestionInPageListener {
	/**
	 * Called once per fired event with the current question-in-page state.
	 */
	public void questionInPage(QuestionInPageEvent e);
}
