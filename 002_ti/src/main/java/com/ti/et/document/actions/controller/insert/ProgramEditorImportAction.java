package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is lisetner part of Insert Program Editor Import action 
 */
public class ProgramEditorImportAction extends NspireAbstractAction
{
	/**
	 * Serial version id
	 */
	private static final long	serialVersionUID	= -1L;

	/**
	 * Constructor
	 * @param iApp
	 * 
	 */
	public ProgramEditorImportAction(ADocumentApplication iApp, String iResourceKey)
	{
		super(iApp, iResourceKey);
	}

	/**
	 * Runs the program editor 'Import' command.
	 * @param arg0 object of type ActionEvent
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// Focus goes to the card viewer first so the import command reaches it; there is no
		// publish-view handling here.
		mDoc.getCardViewer().requestFocusInWindow();
		DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_PE_IMPORT_DLG);
	}
}
