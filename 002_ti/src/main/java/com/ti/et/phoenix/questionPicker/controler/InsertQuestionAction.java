/*
 * Inserts the question template chosen in the picker dialog into the focused document. Each
 * QuestionSelectedEvent passed to update stores that template's command. A click then prepares the
 * insertion point, sends the command to the document's execution context as an autolaunch, and
 * closes the dialog. In the publish view it also records the insertion as an undoable action.
 */
package com.ti.et.phoenix.questionPicker.controler;

import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/** Action linked to J button on the question picker dialog*/
public class InsertQuestionAction extends AbstractAction implements ActionListener, QuestionSelectedListener {
	
	private static final long serialVersionUID = 8624962391209536751L;
	private JPanel mParent;
	/**
	 * Command to send; it stays 0 until setMQuestionCommand or update sets it.
	 */
	private int mQuestionCommand;
	
	/**
	 * parent must be a QuestionPickerPanel, because actionPerformed casts it to reach the dialog
	 * it disposes.
	 */
	public InsertQuestionAction(String text, JPanel parent) {
		super(text);
		mParent = parent;
	}
	
	public void setMQuestionCommand(int questionCommand) {
		mQuestionCommand = questionCommand;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		DocController currentWindow = mApp.focusManager().getCurrentDocController();
		// In the publish view, the card index and the problem are set up before the command is
		// sent; otherwise the card viewer gets focus first.
		if(PublishViewUtilities.isCurrentDocPublishView()){
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		} else{
		currentWindow.getCardViewer().requestFocusInWindow();
		}
		int execId = currentWindow.getExecContext().getId();
		// CMD_AUTOLAUNCH_APPLICATION is sent with the selected template's type command as its argument.
		ApplWrapper.DoCommand(execId, CommandClass.CMD_AUTOLAUNCH_APPLICATION, mQuestionCommand);
		((QuestionPickerPanel)mParent).getParentDialog().dispose();
		// The application-name check guards the cast to NspireFocusManager below.
		if(mApp.getName().equals(Application.NSPIRE_APP)){
			// refresh question in page infos
			NspireFocusManager nsfm = (NspireFocusManager) mApp.getFocusManager();
			nsfm.getQuestionInPageIterator().fireQuestionInPageEvent(true);
		}

		// The undoable insert is added only if the document is still in publish view after the
		// command and the last card is not flagged as a dummy.
		if (!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView()) {
			PublishViewWrapper.AddPVDoubleGenericAction( new PublisherInsertNspireObject() );
		}
	}

	/**
	 * Each selection event replaces the stored command, so the latest selection is the one
	 * inserted on the next click.
	 */
	@Override
	public void update(QuestionSelectedEvent evt) {
		mQuestionCommand = evt.getSelectedTemplate().getTypeCommand();
	}

}
