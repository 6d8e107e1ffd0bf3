package com.ti.et.phoenix.questionPicker.controler;

/**
 * Toggle information according to the question selected
 *
 */
public interface QuestionSelectedListener {
	
	/**
	 * Called once for each selection event, on the thread that fires it.
	 */
	public void update(QuestionSelectedEvent evt);

}
