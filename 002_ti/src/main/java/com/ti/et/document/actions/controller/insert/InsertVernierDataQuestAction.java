/*
 * Menu action that inserts a Vernier DataQuest app into the active document. It follows the same
 * publish-view preparation, command and recording steps as the other insert actions. Its main
 * command comes from getCommand() rather than a literal, and it resets the cursor to the default
 * at the end.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertVernierDataQuestAction extends NspireAbstractAction
{
	private static final long	serialVersionUID	= 6457580333333682395L;

	/**
	 * 
	 * Constructor
	 */
	public InsertVernierDataQuestAction()
	{
		super();
	}
	
	/**
	 * Constructor 
	 * @param iApp Object of type ADocumentApplication
	 * @param iResourceKey Key for Resource Bundle
	 */
	public InsertVernierDataQuestAction(ADocumentApplication iApp, String iResourceKey)
	{
		// The third argument is passed to the superclass as the action's command, and
		// actionPerformed sends getCommand() as the main command.
		super(iApp, iResourceKey, CommandClass.CMD_ADD_WIDGET);
	}
	
	/**
	 * Inserts a Vernier DataQuest object into the current document.
	 * @param arg0 object of type ActionEvent
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		if (PublishViewUtilities.isCurrentDocPublishView()) 
		{
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		
		mDoc.getCardViewer().requestFocusInWindow();
		// The DataQuest subcommand is sent after the card viewer has asked for focus.
		DoCommand(getCommand(), CommandClass.CMD_ADD_DATAQUEST_APP);
		if(!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView())
		{			
		  	PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
		}
		// The cursor is reset to the default on every run, whether or not the document is in
		// publish view.
		mApp.getParentApp().setDefaultCursor();
	}
}
