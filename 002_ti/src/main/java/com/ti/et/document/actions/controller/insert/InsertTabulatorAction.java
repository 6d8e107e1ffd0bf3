/*
 * Menu action that inserts a tabulator widget into the active document by sending the add-widget
 * command with the tabulator subcommand. When the current document is in publish view, the card
 * index and problem are prepared first, and afterwards the insertion is recorded through the
 * publish-view wrapper unless the last card is a dummy.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is the lister part of insert Tabulator action.
 */
public class InsertTabulatorAction extends NspireAbstractAction
{
	private static final long	serialVersionUID	= -401382119458539554L;	
	
	/**
	 * Constructor
	 * @param iApp
	 * 
	 */
	public InsertTabulatorAction(ADocumentApplication iApp, String iResourceKey)
	{
		super(iApp, iResourceKey);
	}

	/**
	 * Inserts a Tabulator into the current document.
	 * 
	 * @param arg0 object of type ActionEvent
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// The card index and active problem are set before the command runs, so the widget goes to
		// the chosen publish-view position.
		if(PublishViewUtilities.isCurrentDocPublishView())
		{
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		
		mDoc.getCardViewer().requestFocusInWindow();
		DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_TABULATOR);
		
		// Recording the insert needs both a publish-view document and a last card that is not a
		// dummy.
		if(!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView())
		{
			PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
		}			
	}
}
