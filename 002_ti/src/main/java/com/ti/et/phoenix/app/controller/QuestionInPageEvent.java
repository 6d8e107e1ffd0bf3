package com.ti.et.phoenix.app.controller;

import java.awt.AWTEvent;

/**
 * The flag is fixed at construction and tells listeners whether the selected page contains a
 * question.
 */
public class QuestionInPageEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;
	private boolean questionInPage;
	/**
	 * Constructor
	 * @param source
	 * @param id
	 * @param b
	 */
	public QuestionInPageEvent(Object source, int id, boolean b) {
		super(source, id);
		questionInPage = b;
	}
	
	/**
	 * 
	 * @return true if the selected page contains a question
	 */
	public boolean isQuestionInPage() {
		return questionInPage;
	}
}
