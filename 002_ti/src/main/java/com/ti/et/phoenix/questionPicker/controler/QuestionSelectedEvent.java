/*
 * Carries the template picked in the question picker to QuestionSelectedListener.update, as an AWT
 * event whose source and id are chosen by the caller.
 */
package com.ti.et.phoenix.questionPicker.controler;

import java.awt.AWTEvent;

public class QuestionSelectedEvent extends AWTEvent {

	private static final long serialVersionUID = -3852565123394319903L;
	private TemplateInfoProvider mSelectedTemplate;

	public QuestionSelectedEvent(Object source, int id, TemplateInfoProvider selectedTemplate) {
		super(source,id);
		mSelectedTemplate = selectedTemplate;
	}

	/**
	 * @return the selectedTemplate
	 */
	public TemplateInfoProvider getSelectedTemplate() {
		return mSelectedTemplate;
	}

}
