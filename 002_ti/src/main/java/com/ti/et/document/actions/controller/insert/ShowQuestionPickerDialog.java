/*
 * Action that opens a new question picker dialog for the document application each time it fires,
 * unless the modal manager takes the event first.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;

import java.awt.event.ActionEvent;

public class ShowQuestionPickerDialog extends NspireAbstractAction
	{

	private static final long serialVersionUID = -2256346878405349870L;

	public ShowQuestionPickerDialog (ADocumentApplication iApp, String iResourceKey)
		{
		super (iApp, iResourceKey);
		mApp = iApp;
		}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed (ActionEvent iEvt)
		{
		// When consumeAction() returns true the event is dropped and no dialog is created.
		if( NspireModalManager.consumeAction() )
			return;

		// A new dialog is built on every run, and the field keeps only the latest one.
		mQuestionPickerDialog = new QuestionPickerDialog(mApp);		
		mQuestionPickerDialog.showDialog();
		}
	
	private ADocumentApplication mApp;
	private QuestionPickerDialog mQuestionPickerDialog;		
		
	}
