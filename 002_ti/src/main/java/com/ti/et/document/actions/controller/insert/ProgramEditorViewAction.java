/*
 * Menu action that opens the program editor's view dialog by sending the add-widget command with
 * the view-dialog subcommand. In publish view it first sets the card index and activates the
 * problem, and afterwards records the insert through the publish-view wrapper unless the last card
 * is a dummy.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

// Insert Program Editor's 'View Action'
public class ProgramEditorViewAction extends NspireAbstractAction
{
	/**
	 * Serial version Id 
	 */
	private static final long	serialVersionUID	= -1L;

	/**
	 * Constructor
	 * 
	 * @param iApp
	 */
	public ProgramEditorViewAction(ADocumentApplication iApp, String iResourceKey)
	{
		super(iApp, iResourceKey);
	}

	/**
	 * Runs the program editor 'View' command.
	 * @param arg0 object of type ActionEvent
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// These preparation steps must run before DoCommand so the dialog acts on the publish-view
		// card picked for insertion.
		if(PublishViewUtilities.isCurrentDocPublishView())
		{
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		
		mDoc.getCardViewer().requestFocusInWindow();
		DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_PE_VIEW_DLG);
		// Publish view is tested again after the command runs, rather than reusing the first
		// result.
		if(!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView())
		  	PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
	}
}
