package com.ti.et.phoenix.app.controller;

import java.util.Vector;

public class QuestionInPageIterator {
	
	/**
	 * Public and mutable, so callers can also change the listener list directly, without going
	 * through add and remove.
	 */
	public Vector<QuestionInPageListener> QuestionInPageListeners = new Vector<QuestionInPageListener>();
	
	/**
	 * adds a question listener (used by question widgets)
	 * @param lstnr
	 */
	public void addQuestionInPageListener( QuestionInPageListener lstnr )
	{
		QuestionInPageListeners.add( lstnr );
	}

	/**
	 * removes a question listener (used by question widgets)
	 * @param lstnr
	 */
	public void removeQuestionInPageListener( QuestionInPageListener lstnr )
	{
		QuestionInPageListeners.remove( lstnr );
	}
	
	
	/** propagate the question event to the listeners */
	private void fireQuestionInPageListener( QuestionInPageEvent e )
	{
		// Iterating over a snapshot lets listeners add or remove themselves during notification
		// without disturbing the loop.
		Object[] listeners = QuestionInPageListeners.toArray();	
		if (listeners != null)
		{
			for (int i = 0; i < listeners.length; i++)
			{
				if (listeners[i] instanceof QuestionInPageListener)
					((QuestionInPageListener)listeners[i]).questionInPage(e);
			}
		}
	}
	
	public void fireQuestionInPageEvent( boolean b )
	{
		// The source is a fixed label string and the id is always 0, so listeners can rely only on
		// the boolean flag.
		QuestionInPageEvent questionInPage = new QuestionInPageEvent("Question Event", 0,b);
		fireQuestionInPageListener(questionInPage);
	}
}
