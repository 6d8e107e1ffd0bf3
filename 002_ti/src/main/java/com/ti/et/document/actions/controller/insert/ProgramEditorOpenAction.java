package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

// Insert Program Editor's 'Open Action'
public class ProgramEditorOpenAction extends NspireAbstractAction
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
	public ProgramEditorOpenAction(ADocumentApplication iApp, String iResourceKey)
	{
		super(iApp, iResourceKey);
	}

	/**
	 * Runs the program editor 'Open' command.
	 * @param arg0 object of type ActionEvent
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// In publish view, the target card and problem are prepared before the open command.
		if (PublishViewUtilities.isCurrentDocPublishView()) 
		{
			PublishViewUtilities.setCurCardIdxForInsert();
			PublishViewUtilities.activateProblemForPublishView();
		}
		
		mDoc.getCardViewer().requestFocusInWindow();
		// Unlike New and View, Open records no publish-view action after the command.
		DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_PE_OPEN_DLG);
	}
}
