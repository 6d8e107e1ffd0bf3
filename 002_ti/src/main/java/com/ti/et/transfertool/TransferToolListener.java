package com.ti.et.transfertool;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.transferTool.exports.ITransferToolChangeStateListener;
import com.ti.et.transferTool.implementation.TransferTool;

/**
 * Turns the file actions on or off to match the transfer tool state.
 */
public class TransferToolListener implements ITransferToolChangeStateListener {

	MyFilesApplication mApp;
	TransferTool transferTool;
	/**
	 * Index 0 is for the send-to-handheld action and index 1 is for the save action, in the same
	 * order as the action names.
	 */
	boolean transferToolState[] =new boolean[2];


	/**
	 * @param	app		main class, needed to get MyFilesActionManager
	 * @param	tran	it will be necessary to get the change of the transfer tool state
	 * @category Constructor
	 */

	public TransferToolListener(MyFilesApplication app,TransferTool tran)
	{
		mApp = app;
		transferTool = tran;
	}

	/**
	 * @category listener method from data manager, the situation of TransferTool changes
	 */

	@Override
	public void changeStateListener() {
		// Both actions are turned on by default and turned off only while the tool is sending.
		transferToolState[0]=true;
		transferToolState[1]=true;

		if (transferTool.isTransferToolSending())
		{
			transferToolState[0]=false;
			transferToolState[1]=false;
		}

		updateActionState();


	}

	private void updateActionState(){

		// The order of these names must match the order of the entries in transferToolState.
		String transferToolAction[]= 
		{
				"action.myfiles.sendToHH",
				"action.myfiles.saveSelectedToTT"
		};

		((MyFilesActionManager)mApp.getActionManager()).updateActions(transferToolAction,transferToolState);

	}


}
