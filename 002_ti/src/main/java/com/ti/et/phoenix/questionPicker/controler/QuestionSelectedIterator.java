/*
 * Keeps QuestionSelectedListeners in the order they were added and passes each
 * QuestionSelectedEvent to every one in turn, on the calling thread.
 */
package com.ti.et.phoenix.questionPicker.controler;

import java.util.Vector;

/**
 * Allow us to propagate {@code QuestionSelectedEvent}
 * to all {@code QuestionSelectedListener}
 *
 */
public class QuestionSelectedIterator {
	
	/**
	 * A Vector allows duplicates: a listener added twice is updated twice, and each remove call
	 * takes out only one copy.
	 */
	private Vector<QuestionSelectedListener> questionSelectedIterator;
	
	public QuestionSelectedIterator(){
		questionSelectedIterator = new Vector<QuestionSelectedListener>();
	}
	
    public void addQuestionSelectionListener(QuestionSelectedListener listener) {
    	questionSelectedIterator.add(listener);
    }
    
    public void removeQuestionSelectionListener(QuestionSelectedListener listener) {
    	questionSelectedIterator.remove(listener);
    }

	/**
	 * @param e {@code QuestionSelectedEvent} to propagate
	 */
	public void fireQuestionSelectedEvent(QuestionSelectedEvent e) {
		// Dispatch walks a snapshot, so a listener that adds or removes listeners inside update
		// does not change who is called this round.
		Object[] listeners = questionSelectedIterator.toArray();
		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				if ( listeners[i] instanceof QuestionSelectedListener ) {
					((QuestionSelectedListener) listeners[i]).update(e);
				}
			}
		}
	}

}
